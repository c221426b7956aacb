/*
 * Runs a Wear OS screen with separate left and right breastfeeding timers, wrapped in a
 * swipe-to-dismiss layout whose dismissal goes through the same exit path as the back button.
 * onCreateView builds the view model from a repository over the app database and registers the
 * fragment as the activity's back and home listener. onViewCreated binds AppService and observes
 * each side's timer LiveData, capping a side once its converted time passes 6000 and writing
 * values to shared preferences while that side is flagged as paused. onPause unbinds the service,
 * calls stopBothTimer and sets a flag, and only a resume after such a pause rebinds and restores
 * elapsed differences from TimerUtility. Leaving goes straight back when both timers read zero and
 * are idle; otherwise it asks first, and onReceive handles the accepted dialog.
 */
package com.evtevex.mymedela.live.ui.breastFeeding

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.wear.widget.SwipeDismissFrameLayout

import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentBreastFeedingBinding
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

class BreastFeedingFragment : Fragment(), IOnBackPressed,
    IOnHomePress, ErrorHandleMessage {
    /**
     * Set at the end of onPause and cleared at the end of onResume, so the rebind and restore in
     * onResume skip the first resume, where onViewCreated has already bound the service.
     */
    private var onPausedCalled: Boolean = false
    lateinit var binding: FragmentBreastFeedingBinding
    lateinit var breastfeedingModel: BreastFeedingViewModel
    /**
     * Cast once in onCreateView and used by every later method, so this fragment only works inside
     * MainActivity; any other host makes the cast throw.
     */
    private lateinit var activityContext: MainActivity
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {

        // The binding root goes inside this wrapper and the wrapper is what is returned, so a
        // swipe-away reaches callback.onDismissed.
        val swipeDismissFrameLayout = SwipeDismissFrameLayout(activity)
        binding = FragmentBreastFeedingBinding.inflate(inflater, container, false)
        activityContext = getActivity() as MainActivity

        activityContext.setBackListener(this)
        activityContext.setHomeListener(this)
        swipeDismissFrameLayout.addView(binding.root)
        swipeDismissFrameLayout.addCallback(callback)

        // The array returned here is discarded; only the call with false in onResume uses the
        // result.
        TimerUtility.getTimerValues(activityContext, true)
        val factory = FactoryClass(
            RepoInteractor(AppDatabase.getInstance(activityContext).dataDao), "BreastFeeding:"
        )
        breastfeedingModel =
            ViewModelProviders.of(this, factory).get(BreastFeedingViewModel::class.java)
        // loadData receives the binding before lifecycleOwner and viewmodel are assigned to it
        // below.
        breastfeedingModel.loadData(activityContext, binding)
        // A lifecycle owner is needed for data-binding expressions to observe LiveData on the view
        // model.
        binding.lifecycleOwner = this
        binding.viewmodel = breastfeedingModel
        return (swipeDismissFrameLayout)
    }

    /**
     * Only onDismissed adds behaviour; the start and cancel overrides just call super.
     */
    private val callback = object : SwipeDismissFrameLayout.Callback() {
        override fun onSwipeStarted(layout: SwipeDismissFrameLayout) {
            super.onSwipeStarted(layout)
        }

        override fun onSwipeCanceled(layout: SwipeDismissFrameLayout) {
            super.onSwipeCanceled(layout)
        }

        // A swipe-away is handled exactly like the back button, including the confirmation dialog
        // when a timer is not at zero.
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (onPausedCalled) {
            activityContext.bindService(
                Intent(activityContext, AppService::class.java),
                breastfeedingModel.foregroundOnlyServiceConnection,
                Context.BIND_AUTO_CREATE
            )
            // Entries are cast to Number, so any numeric type works, but a non-numeric entry
            // throws, and a null array throws through the !! check.
            val arrayData = TimerUtility.getTimerValues(activityContext, false)
            EvtevexLogger.showLog("Application status", "arrayData RESUME:->" + arrayData)
            if (arrayData!!.size > 0) {
                // Nothing is restored unless entry 0 exceeds 100 and at least entry 1 exists; with
                // three or more entries, entries 1 and 2 go to the first and second arguments of
                // updateDifference.
                if ((arrayData.get(0) as Number).toLong() > 100) {
                    if (arrayData!!.size > 1) {
                        if (arrayData!!.size > 2) {

                            breastfeedingModel.updateDifference(
                                (arrayData.get(1) as Number).toLong(),
                                (arrayData.get(2) as Number).toLong()
                            )
                        } else {
                            // With exactly two entries, isPausedLeft decides the side: for [500,
                            // 12000], "true" gives updateDifference(12000, 0), any other value
                            // gives updateDifference(0, 12000), so the first argument pairs with
                            // the left side.
                            if (SharedPref(activityContext).getAppStringPref("isPausedLeft") == "true") {
                                breastfeedingModel.updateDifference(
                                    (arrayData.get(1) as Number).toLong(),
                                    (0).toLong()
                                )
                            } else {
                                breastfeedingModel.updateDifference(
                                    (0).toLong(),
                                    (arrayData.get(1) as Number).toLong()
                                )
                            }
                        }
                    }
                }
            }
        }
        // Cleared on every resume, so the restore runs at most once per pause.
        onPausedCalled = false
    }

    override fun onPause() {
        super.onPause()
        // Unbinding a connection that is not bound throws IllegalArgumentException, hence the flag
        // check and its reset here.
        if (breastfeedingModel.foregroundOnlyServiceBound) {
            activityContext.unbindService(breastfeedingModel.foregroundOnlyServiceConnection)
            breastfeedingModel.foregroundOnlyServiceBound = false
        }

        // Both timers are stopped on every pause; onResume recomputes the differences from
        // TimerUtility instead of keeping the timers running.
        breastfeedingModel.stopBothTimer()
        onPausedCalled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial bind; onResume does not bind on the first resume because onPausedCalled is still
        // false.
        val serviceIntent = Intent(activityContext, AppService::class.java)
        activityContext.bindService(
            serviceIntent,
            breastfeedingModel.foregroundOnlyServiceConnection,
            Context.BIND_AUTO_CREATE
        )

        // The check uses the view model's elapsedRightTime rather than the emitted value, while
        // the display in the else branch uses the emitted value.
        breastfeedingModel.rightTimerLiveData.observe(viewLifecycleOwner, { value ->
            var selected_time =
                Constants.convertMilliSecondsToSeconds(breastfeedingModel.elapsedRightTime)
            val isAppPaused = SharedPref(activityContext).getAppStringPref(
                "isPausedRight"
            )
            EvtevexLogger.showLog(
                "BreastFeeding:",
                "selected_time 5:$selected_time"
            )
            // Any nonzero time on this side records "breastfeeding" under timerType; a zero time
            // leaves that preference untouched.
            if (selected_time != 0) {
                SharedPref(activityContext).saveAppStringPref(
                    "timerType",
                    "breastfeeding"
                )
            }
            // Past the cap the right timer is paused, the both button is greyed and disabled, and
            // "6000000" is stored and shown in place of the live value.
            if (selected_time > 6000) {
                breastfeedingModel.pauseRightTimer()
                binding.centerBothButton
                    .setBackgroundResource(R.drawable.round_corner_background__gray_selected)
                binding.centerBothButton
                    .setTextColor(
                        ContextCompat.getColor(
                            activityContext, R.color.white
                        )
                    )
                breastfeedingModel.bothButtonEnabled = false
                // createDurationShowDialog is called only when Constants.isOpened() returns false,
                // so it depends on that shared state rather than on this fragment.
                if (!Constants.isOpened())
                    Constants.createDurationShowDialog(
                        activityContext, activityContext.getString(
                            R.string.duration
                        ),
                        activityContext.getString(
                            R.string.duration_desc
                        ),
                        activityContext.getString(
                            R.string.ok_button_label
                        ), activityContext.getString(R.string.empty)
                    )
                SharedPref(activityContext).saveAppStringPref(
                    "rightTimerData",
                    "6000000"
                )
                binding.rightTimer.setText(Constants.formatElapsedTime(6000000))
            } else {
                // Only while isPausedRight is "true" does each emission save the value and a
                // TimerUtility.convertTime() stamp; a running timer writes nothing here.
                if (isAppPaused == "true") {
                    SharedPref(activityContext).saveAppStringPref(
                        "rightTimerData",
                        value.toString()
                    )
                    SharedPref(activityContext).saveAppStringPref(
                        "previousTimeStamp",
                        "${TimerUtility.convertTime()}"
                    )
                }
                binding.rightTimer.setText(Constants.formatElapsedTime(value))
            }

        })
        // Mirrors the right observer with the left keys, except that the left timer is paused
        // after the button is restyled; both observers write the same previousTimeStamp key, so
        // the latest emission from either side wins.
        breastfeedingModel.leftTimerLiveData.observe(viewLifecycleOwner, { elapsedLeftTime ->
            var selected_time =
                Constants.convertMilliSecondsToSeconds(breastfeedingModel.elapsedLeftTime)
            val isAppPaused = SharedPref(activityContext).getAppStringPref(
                "isPausedLeft"
            )
            EvtevexLogger.showLog(
                "BreastFeeding:",
                "selected_time 5:$selected_time"
            )
            if (selected_time != 0) {
                SharedPref(activityContext).saveAppStringPref(
                    "timerType",
                    "breastfeeding"
                )
            }
            if (selected_time > 6000) {
                binding.centerBothButton
                    .setBackgroundResource(R.drawable.round_corner_background__gray_selected)
                binding.centerBothButton
                    .setTextColor(
                        ContextCompat.getColor(
                            activityContext, R.color.white
                        )
                    )
                breastfeedingModel.bothButtonEnabled = false
                breastfeedingModel.pauseLeftTimer()
                if (!Constants.isOpened())
                    Constants.createDurationShowDialog(
                        activityContext, activityContext.getString(
                            R.string.duration
                        ),
                        activityContext.getString(
                            R.string.duration_desc
                        ),
                        activityContext.getString(
                            R.string.ok_button_label
                        ), activityContext.getString(R.string.empty)
                    )
                SharedPref(activityContext).saveAppStringPref(
                    "leftTimerData",
                    "6000000"
                )
                binding.leftTimer.setText(Constants.formatElapsedTime(6000000))
            } else {
                if (isAppPaused == "true") {
                    SharedPref(activityContext).saveAppStringPref(
                        "leftTimerData",
                        elapsedLeftTime.toString()
                    )
                    SharedPref(activityContext).saveAppStringPref(
                        "previousTimeStamp",
                        "${TimerUtility.convertTime()}"
                    )
                }
                binding.leftTimer.setText(Constants.formatElapsedTime(elapsedLeftTime))

            }

        })
    }

    override fun onBackPressed(): Boolean {
        // Back does nothing while the loading view is visible or invisible; every branch still
        // returns true.
        if (binding.loading.visibility == View.GONE) {
            // Leaving without asking needs both displays to match "00:00:00" exactly and both
            // running flags to be false; any other state shows the dialog, whose result arrives in
            // onReceive.
            if (binding.leftTimer.text.toString() == "00:00:00"
                && binding.rightTimer.text.toString() == "00:00:00"
            ) {
                if (!breastfeedingModel.leftTimerRunning && !breastfeedingModel.rightTimerRunning) {
                    breastfeedingModel.stopLeftTimer(getString(R.string.timer_label))
                    breastfeedingModel.stopRightTimer(getString(R.string.timer_label))
                    // Two back-stack entries are popped, which is the same count onReceive pops
                    // after confirmation.
                    activityContext.supportFragmentManager.popBackStack()
                    activityContext.supportFragmentManager.popBackStack()
                } else {
                    AppErrorDialog().createAndShowDialog(
                        activityContext,
                        activityContext.getString(R.string.yes_button_label),
                        activityContext.getString(R.string.no_button_label),
                        this
                    )
                }
            } else {
                AppErrorDialog().createAndShowDialog(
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
     * Pressing home has no effect on this screen.
     */
    override fun onHomePressed() {

    }

    /**
     * Runs when the confirmation dialog is accepted. It pauses both timers, stops the shared timer,
     * then pops two back-stack entries as in the direct exit.
     */
    override fun onReceive(alertDialog: Dialog) {
        breastfeedingModel.pauseBothTimer()
        breastfeedingModel.stopSharedTimer()
        activityContext.supportFragmentManager.popBackStack()
        activityContext.supportFragmentManager.popBackStack()
        // The dialog is dismissed after both pops are requested.
        alertDialog.dismiss()
    }

}
