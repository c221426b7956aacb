/*
 * Runs a sleep timer screen inside a swipe-to-dismiss layout and keeps it tied to AppService
 * through the view model's service connection. The view is created first: it wires the back and
 * home listeners, builds SleepViewModel from a database-backed repository, and loads its data. The
 * service is then bound once the view exists and again on each resume that follows a pause, and it
 * is unbound on pause. An observer on leftTimerLiveData refreshes the label, caps the time at 24
 * hours and saves timer values to SharedPref while the paused flag is set. Back presses and swipe
 * dismissals take the same exit path: the fragment either leaves at once or asks for confirmation
 * first.
 */
package com.evtevex.mymedela.live.ui.sleep

import android.app.Dialog
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.wear.widget.SwipeDismissFrameLayout
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentSleepBinding
import com.evtevex.mymedela.live.db.AppDatabase
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.indicatorservice.AppService
import com.evtevex.mymedela.live.ui.FactoryClass
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.AppErrorDialog
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.TimerUtility
import com.evtevex.mymedela.live.utils.appinterfaces.ErrorHandleMessage
import com.evtevex.mymedela.live.utils.appinterfaces.IOnBackPressed
import com.evtevex.mymedela.live.utils.appinterfaces.IOnHomePress

class SleepFragment : Fragment(), IOnBackPressed, IOnHomePress, ErrorHandleMessage {
    lateinit var binding: FragmentSleepBinding
    /**
     * Set in onPause and cleared in onResume, so the first resume after creation does not bind
     * again, since onViewCreated has already bound.
     */
    private var onPausedCalled = false
    /**
     * The hosting activity must be a MainActivity; the cast in onCreateView throws otherwise.
     */
    private lateinit var activityContext: MainActivity
    private lateinit var sleepViewModel: SleepViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding root is wrapped in this layout, and the layout is what the fragment returns,
        // so swipe gestures reach the callback.
        val swipeLayout = SwipeDismissFrameLayout(getActivity())
        binding = FragmentSleepBinding.inflate(inflater, container, false)
        activityContext = (getActivity() as MainActivity?)!!
        activityContext.setBackListener(this)
        activityContext.setHomeListener(this)
        swipeLayout.addView(binding.root)
        swipeLayout.addCallback(callback)
        TimerUtility.getTimerValues(activityContext, true)
        val dataDAO = AppDatabase.getInstance(activityContext).dataDao
        val repo = RepoInteractor(dataDAO)
        val factory = FactoryClass(repo, "Sleep:")
        // The model is scoped to this fragment, so a configuration change gets the same instance
        // back.
        sleepViewModel = ViewModelProviders.of(this@SleepFragment,factory).get(SleepViewModel::class.java)
        sleepViewModel.loadData(activityContext, binding)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(this)
        binding.viewmodel = sleepViewModel
        return swipeLayout
    }

    override fun onResume() {
        super.onResume()
        // Only after a pause: rebinds the service and reapplies the stored timer values.
        if (onPausedCalled) {
            activityContext.bindService(
                Intent(activityContext, AppService::class.java),
                sleepViewModel.foregroundOnlyServiceConnection,
                BIND_AUTO_CREATE
            )
            val arrayData = TimerUtility.getTimerValues(
                activityContext, false
            )
            EvtevexLogger.showLog("Application status", "arrayData RESUME:->$arrayData")
            // The difference is applied only when the first value is above 100 and a second value
            // exists; for [150, 30], updateDifference(30) is called.
            if (arrayData?.size!! > 0) {
                if (arrayData[0] > 100) {
                    if (arrayData?.size!! > 1) {
                        sleepViewModel.updateDifference(arrayData[1])
                    }
                }
            }
        }
        onPausedCalled = false
    }

    override fun onPause() {
        super.onPause()
        // Unbind from the service.
        if (sleepViewModel.foregroundOnlyServiceBound) {
            activityContext.unbindService(sleepViewModel.foregroundOnlyServiceConnection)
            sleepViewModel.foregroundOnlyServiceBound = false
        }
        // The timer is stopped on every pause, whatever the bind state.
        sleepViewModel.stopLeftTimer()
        onPausedCalled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var intent = Intent(activityContext, AppService::class.java)
        activityContext.bindService(
            intent,
            sleepViewModel.foregroundOnlyServiceConnection,
            BIND_AUTO_CREATE
        )
        val isPaused =
            SharedPref(activityContext).getAppStringPref("isPaused")
        sleepViewModel.leftTimerLiveData.observe(
            viewLifecycleOwner,
            Observer<Long> { elapsedTime ->
                val tempElapsedTime =
                    Constants.convertMilliSecondsToSeconds(sleepViewModel.elapsedLeftTime)
                val isPaused =
                    SharedPref(activityContext).getAppStringPref("isPaused")
                EvtevexLogger.showLog(
                    "Sleep:",
                    "onViewCreated2: " + SharedPref(activityContext).getAppStringPref(
                        "isPaused"
                    )
                )
                // Any nonzero elapsed time marks the stored timer type as sleep.
                if (tempElapsedTime != 0) {
                    SharedPref(activityContext).saveAppStringPref(
                        "timerType",
                        "sleep"
                    )
                }
                // The sleep timer is capped at 24 hours
                if (tempElapsedTime > 24 * 3600) {
                    // At most 86400 seconds pass through; 86401 or more stops and pauses a running
                    // timer before the dialog is shown.
                    if (sleepViewModel.leftTimerRunning) {
                        sleepViewModel.stopLeftTimer()
                        sleepViewModel.pauseLeftTimer()
                    }
                    EvtevexLogger.showLog(
                        "Sleep:",
                        "initiateLeftTimere if$tempElapsedTime"
                    )
                    Constants.createDurationShowDialog(
                        activityContext,
                        activityContext.getString(
                            R.string.duration
                        ), activityContext.getString(
                            R.string.duration_hour_desc
                        ), activityContext.getString(
                            R.string.ok_button_label
                        ), activityContext.getString(R.string.empty)
                    )
                    // 24 * 3600 * 1000 = 86400000 ms, which fits in an Int, is stored as the timer
                    // value so that the saved time matches the cap.
                    SharedPref(activityContext).saveAppStringPref(
                        "timerData",
                        (24 * 3600 * 1000).toString() + ""
                    )
                    binding.leftTimer.setText(Constants.formatElapsedTime((24 * 3600 * 1000).toLong()))
                    // Leaving here keeps the capped label from being overwritten and skips the
                    // paused-state save.
                    return@Observer
                }
                // The comparison is case-sensitive, so only the exact string "true" saves the
                // current time and a fresh timestamp.
                if (isPaused.equals("true", ignoreCase = false)) {
                    SharedPref(activityContext).saveAppStringPref(
                        "timerData",
                        elapsedTime.toString() + ""
                    )
                    SharedPref(activityContext).saveAppStringPref(
                        "previousTimeStamp",
                        "" + TimerUtility.convertTime()
                    )
                }
                binding.leftTimer.setText(Constants.formatElapsedTime(elapsedTime))
            })
    }

    override fun onHomePressed() {}
    /**
     * Nothing happens while the loading view is visible, yet true is returned in every branch.
     */
    override fun onBackPressed(): Boolean {
        if (binding.loading.visibility == View.GONE) {
            // A zeroed, stopped timer exits with no prompt; a running zero timer or any nonzero
            // time shows the yes/no dialog, and this fragment is passed as its handler.
            if (binding.leftTimer.text.toString() == "00:00:00") {
                if (!sleepViewModel.leftTimerRunning) {
                    sleepViewModel.pauseLeftTimer()
                    sleepViewModel.stopLeftTimer(getString(R.string.timer_label))
                    // Two pops are queued, which removes this fragment and the back stack entry
                    // beneath it.
                    activityContext.getSupportFragmentManager().popBackStack()
                    activityContext.getSupportFragmentManager().popBackStack()
                } else {
                    val dialog = AppErrorDialog()
                    dialog.createAndShowDialog(
                        activityContext,
                        activityContext.getString(
                            R.string.yes_button_label
                        ),
                        activityContext.getString(R.string.no_button_label),
                        this
                    )
                }
            } else {
                val dialog = AppErrorDialog()
                dialog.createAndShowDialog(
                    activityContext,
                    activityContext.getString(R.string.yes_button_label),
                    activityContext.getString(R.string.no_button_label),
                    this
                )
            }
        }
        return true
    }

    /**
     * Dialog confirmation runs the same teardown as the direct exit, then dismisses the dialog.
     */
    override fun onReceive(dialog: Dialog) {
        sleepViewModel.pauseLeftTimer()
        sleepViewModel.stopLeftTimer(getString(R.string.timer_label))
        activityContext.getSupportFragmentManager().popBackStack()
        activityContext.getSupportFragmentManager().popBackStack()
        dialog.dismiss()
    }

    /**
     * Property initializers run at construction, so this callback exists before onCreateView
     * attaches it. A completed swipe goes through onBackPressed and follows the same confirmation
     * rules.
     */
    private val callback: SwipeDismissFrameLayout.Callback =
        object : SwipeDismissFrameLayout.Callback() {
            override fun onDismissed(layout: SwipeDismissFrameLayout) {
                onBackPressed()
            }

            override fun onSwipeStarted(layout: SwipeDismissFrameLayout) {
            }

            override fun onSwipeCanceled(layout: SwipeDismissFrameLayout) {
            }
        }
}
