/*
 * Runs a pumping timer screen. The screen can be dismissed with a swipe, and it shows a
 * PumpingViewModel through a data-bound layout. onCreateView builds the view model from a
 * database-backed interactor. onViewCreated binds AppService and observes leftTimerLiveData, which
 * formats the timer, saves its state to SharedPref and caps it at 6000 seconds. onPause unbinds
 * the service, stops the timer and sets onPausedCalled, so onResume rebinds and applies the
 * catch-up difference from TimerUtility. The back, swipe and dialog-confirm paths end the timer
 * and pop two back-stack entries.
 */
package com.evtevex.mymedela.live.ui.pumping

import android.app.Dialog
import android.content.Context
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
import com.evtevex.mymedela.live.databinding.FragmentPumpingBinding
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

class PumpingFragment : Fragment(), IOnBackPressed, IOnHomePress, ErrorHandleMessage {
    lateinit var binding: FragmentPumpingBinding
    private lateinit var activityContext: MainActivity
    /**
     * Set in onPause and cleared at the end of onResume. On the first resume it is false, so no
     * rebind or catch-up happens there, because onViewCreated already binds.
     */
    private var onPausedCalled = false
    lateinit var pumpingViewModel: PumpingViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding root sits inside a SwipeDismissFrameLayout, so a swipe dismissal runs the
        // same path as a back press through callback.
        val view = SwipeDismissFrameLayout(activity as Context)
        binding = FragmentPumpingBinding.inflate(inflater, container, false)
        activityContext = activity as MainActivity
        // The host must be a MainActivity, or this cast throws; the fragment then receives its
        // back and home events.
        activityContext.setBackListener(this)
        activityContext.setHomeListener(this)
        view.addView(binding.root)
        view.addCallback(callback)
        TimerUtility.getTimerValues(activityContext, true)

        //Getting DB Instance
        val dao = AppDatabase.getInstance(activityContext).dataDao

        //Getting Interactor from DAO
        val interactor = RepoInteractor(dao)

        // View Model Instance
        val factory = FactoryClass(interactor, "Pumping:")
        // The view model is scoped to this fragment. The factory supplies the interactor and the
        // "Pumping:" label, and loadData gets the binding directly.
        pumpingViewModel = ViewModelProviders.of(this, factory).get(PumpingViewModel::class.java)
        pumpingViewModel.loadData(activityContext, binding)

        // Needed so that LiveData used in the layout's binding expressions updates the views.
        binding.lifecycleOwner = this
        binding.viewmodel = pumpingViewModel
        return view
    }

    override fun onResume() {
        super.onResume()
        if (onPausedCalled) {
            // Rebinds only when the flag says unbound; onPause clears the flag after unbinding.
            if (!pumpingViewModel.foregroundOnlyServiceBound) {
                Intent(activityContext, AppService::class.java).also { intent ->
                    activityContext.bindService(
                        intent,
                        pumpingViewModel.foregroundOnlyServiceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                }
            }
            // A null list throws at the !!. Index 1 is applied only when index 0 exceeds 100. For
            // example, [250, 40] passes 40 to updateDifference, while [80, 40] or [250] applies
            // nothing.
            val timerDataList = TimerUtility.getTimerValues(activityContext, false)
            if (timerDataList!!.size > 0) {
                if (timerDataList[0] > 100) {
                    if (timerDataList.size > 1) {
                        pumpingViewModel.updateDifference(timerDataList[1])
                    }
                }
            }
        }
        onPausedCalled = false
    }

    override fun onPause() {
        super.onPause()
        // The flag guard avoids calling unbindService on a connection that isn't registered, which
        // Android rejects with an exception.
        if (pumpingViewModel.foregroundOnlyServiceBound) {
            activityContext.unbindService(pumpingViewModel.foregroundOnlyServiceConnection)
            pumpingViewModel.foregroundOnlyServiceBound = false
        }
        pumpingViewModel.stopLeftTimer()
        onPausedCalled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds once per created view. Observing with viewLifecycleOwner removes the observer when
        // the view is destroyed.
        Intent(activityContext, AppService::class.java).also { intent ->
            activityContext.bindService(
                intent,
                pumpingViewModel.foregroundOnlyServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
        pumpingViewModel.leftTimerLiveData.observe(this.viewLifecycleOwner, Observer {
            var time: Long = 0
            time = it
            EvtevexLogger.showLog("Pumping Data", "onViewCreated: $time")
            // The 6000000 ms written below equals 6000 seconds, or 100 minutes, which is the limit
            // checked here.
            val elapsedSeconds = Constants.convertMilliSecondsToSeconds(pumpingViewModel.elapsedLeftTime)
            val isPausedTimer = SharedPref(activityContext).getAppStringPref("isPaused")

            EvtevexLogger.showLog("Pumping Data", "onViewCreated 2 : ${binding.leftTimer.text}")
            // Any nonzero elapsed time marks the stored timerType as "pumping".
            if (elapsedSeconds != 0) {
                SharedPref(activityContext).saveAppStringPref("timerType", "pumping")
            }
            // Past the limit, a running timer is stopped and paused, and the duration dialog is
            // shown. The capped value is then stored and displayed whatever the real elapsed time
            // was.
            if (elapsedSeconds > 6000) {
                if (pumpingViewModel.leftTimerRunning) {
                    pumpingViewModel.stopLeftTimer()
                    pumpingViewModel.pauseLeftTimer()
                }
                Constants.createDurationShowDialog(
                    activityContext,
                    activityContext.getString(R.string.duration),
                    activityContext.getString(R.string.duration_desc),
                    activityContext.getString(R.string.ok_button_label),
                    activityContext.getString(R.string.empty)
                )
                SharedPref(activityContext).saveAppStringPref("timerData", "6000000")
                binding.leftTimer.text =
                    Constants.formatElapsedTime(6000000L)
            } else {
                // The current value and a timestamp from TimerUtility.convertTime are saved only
                // while the isPaused string pref equals "true".
                if (isPausedTimer == "true") {
                    SharedPref(activityContext).saveAppStringPref("timerData", it.toString())
                    SharedPref(activityContext).saveAppStringPref(
                        "previousTimeStamp",
                        TimerUtility.convertTime().toString()
                    )
                }
                binding.leftTimer.text =
                    Constants.formatElapsedTime(it)
            }

        })
    }

    override fun onBackPressed(): Boolean {
        // While loading is visible, back does nothing but is still reported as handled.
        if (binding.loading.visibility == View.GONE) {
            // Only a stopped timer showing "00:00:00" exits directly. Every other state shows the
            // yes/no dialog with this fragment as handler, so onReceive runs on confirmation.
            val isEqual = binding.leftTimer.text.toString() == "00:00:00"
            if (isEqual) {
                if (!pumpingViewModel.leftTimerRunning) {
                    pumpingViewModel.pauseLeftTimer()
                    pumpingViewModel.stopLeftTimer(getString(R.string.timer_label))
                    activityContext.supportFragmentManager.popBackStack()
                    activityContext.supportFragmentManager.popBackStack()

                } else {
                    val dialog = AppErrorDialog()
                    dialog.createAndShowDialog(
                        activityContext,
                        activityContext.getString(R.string.yes_button_label),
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
        // Always true, so the activity never runs its own back handling while this fragment is
        // listening.
        return true
    }

    /**
     * Home presses are consumed with no effect.
     */
    override fun onHomePressed() {}

    /**
     * Confirmation path: a running timer is stopped with the timer label and then paused, which is
     * the reverse of the order in the zero-timer path. The fragment then pops two entries and
     * dismisses the dialog.
     */
    override fun onReceive(dialog: Dialog) {
        if (pumpingViewModel.leftTimerRunning) {
            pumpingViewModel.stopLeftTimer(getString(R.string.timer_label))
            pumpingViewModel.pauseLeftTimer()
        }
        activityContext.supportFragmentManager.popBackStack()
        activityContext.supportFragmentManager.popBackStack()
        dialog.dismiss()
    }

    /**
     * Initialized with the fragment instance, so it exists before onCreateView registers it. Only
     * a completed dismissal acts; the started and canceled events are ignored.
     */
    private val callback = object : SwipeDismissFrameLayout.Callback() {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            onBackPressed()
        }

        override fun onSwipeCanceled(layout: SwipeDismissFrameLayout) {

        }

        override fun onSwipeStarted(layout: SwipeDismissFrameLayout) {

        }
    }
}
