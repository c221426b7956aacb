/*
 * Runs a two-sided breastfeeding stopwatch screen: left and right counts in milliseconds advance
 * together on one shared java.util.Timer and reach the UI through two LiveData streams. A "both"
 * mode makes either side's button start or pause the pair. Button handlers change the running
 * flags and button styles, write the flags to SharedPref, and start the bound AppService when a
 * side starts; they stop it when the last running side pauses. loadData must run first because it
 * sets the context and binding that nearly every method uses; it then restores earlier timer state
 * from preferences. Saving reads the displayed times, checks a row limit and a duration limit,
 * clears the stored state and sends a request through SendMessage, whose reply arrives in
 * onResultReceive.
 */
package com.evtevex.mymedela.live.ui.breastFeeding

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.evtevex.mymedela.live.EvtevexApplication
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentBreastFeedingBinding
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.indicatorservice.AppService
import com.evtevex.mymedela.live.ui.TimerSelecter
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.RequestsSend
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.SendMessage
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.TimerUtility
import com.evtevex.mymedela.live.utils.appinterfaces.ErrorHandleMessage
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Holds the timer state and view handling for the breastfeeding screen; the repository is used
 * here only to count stored rows before a save.
 */
class BreastFeedingViewModel(val repo: RepoInteractor) :ViewModel(),
    IOHandleMessage, ErrorHandleMessage {

    // Track elapsed time
    var elapsedLeftTime: Long = 0
    /**
     * Both counts are milliseconds: a shared-timer tick adds 1000 to a running side, and the
     * LiveData observers receive these raw values.
     */
    var elapsedRightTime: Long = 0

    /**
     * The timer thread reads these flags on every tick to decide which side advances; pause and
     * start methods also check the other side's flag to decide whether the shared timer and the
     * service may stop.
     */
    var leftTimerRunning = false
    var rightTimerRunning = false
    /**
     * The single Timer for both sides; created in startTimer and set back to null by
     * stopSharedTimer so that a later start can create a fresh one.
     */
    private var sharedTimer: Timer? = null
    private var rightTimer: Timer? = null
    /**
     * Set by loadData; reading it, or viewBinding, before loadData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityContext: MainActivity
    private lateinit var viewBinding: FragmentBreastFeedingBinding

    private var timeValue = ""
    /**
     * Stored millisecond counts as strings, filled from preferences in loadData or from totals in
     * updateDifference, and used by resumeTimer to restore the display.
     */
    var leftTimerData: String? = ""
    var rightTimerData: String? = ""

    /**
     * Copies of the "isPausedLeft"/"isPausedRight" preferences, read in resumeTimer to decide
     * which sides to restart.
     */
    var isPausedLeft: String? = ""
    var isPausedRight: String? = ""

    /**
     * Written with postValue because the shared timer's ticks run on the Timer's own thread, not
     * the main thread.
     */
    val rightTimerLiveData = MutableLiveData<Long>()
    val leftTimerLiveData = MutableLiveData<Long>()
    /**
     * True while the screen is in "both" mode, where either side's button starts or pauses both
     * timers together.
     */
    var bothButtonEnabled = false
    /**
     * Null until the service connection delivers a binder; calls go through ?. so start and stop
     * do nothing while unbound.
     */
    var appService: AppService? = null
    var foregroundOnlyServiceBound = false

    /// Connection to the foreground AppService.
    val foregroundOnlyServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d("BreastFeeding:", "onServiceConnected()")
            // The cast assumes the bound service returns AppService.LocalBinder; any other binder
            // throws ClassCastException here.
            val binder = service as AppService.LocalBinder
            appService = binder.appService

            foregroundOnlyServiceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d("BreastFeeding:", "onServiceDisconnected()")
            // After a disconnect, startService and stopService calls become no-ops until the
            // service connects again.
            appService = null
            foregroundOnlyServiceBound = false
        }
    }
    /**
     * Set to 1 by the left button and 2 by the right button or right timer tap, and passed as the
     * side value when the save request is built.
     */
    var lstBreast = 2
    /**
     * Filled by validateSelectedBreast from the saved durations and used when onResultReceive
     * writes the local copy; keeps its previous value, "right" at first, when both durations are
     * zero.
     */
    var lstBreastValue = "right"
    /**
     * Both are set together in onButtonClicked just before sending; onResultReceive reads
     * current_milliseconds, so it depends on a save having set it first.
     */
    lateinit var current_row: String
    lateinit var current_milliseconds: String
    /**
     * Binds this model to the screen, sizes the side buttons for the language and restores any
     * stored timer state.
     */
    fun loadData(context: MainActivity, binding: FragmentBreastFeedingBinding) {
        activityContext = context
        viewBinding = binding

        // The raw loader animation is loaded into the progress view, which is hidden right away
        // and made visible only while a save is in progress.
        Glide.with(activityContext)
            .load(R.raw.loader)
            .into(binding.updateProgressBar)

        timeValue = activityContext.getString(R.string.timer_label)
        viewBinding.updateProgressBar.visibility = View.GONE
        viewBinding.loading.visibility = View.GONE
        viewBinding.layout_2.requestFocus()
        Constants.addNvDialFeature(viewBinding.layout_2, activityContext)

        // Stored millisecond strings for each side, consumed by resumeTimer below.
        leftTimerData = SharedPref(activityContext).getAppStringPref("leftTimerData")
        rightTimerData = SharedPref(activityContext).getAppStringPref("rightTimerData")
        // Button text size depends on the system language: for example "de" gets 11 to 16 sp in 1
        // sp steps, "es" 10 to 14 sp, and any other language 25 to 30 sp; the !! throws if the
        // language was never set.
        if (EvtevexApplication.sDefSystemLanguage!!.equals("da") || EvtevexApplication.sDefSystemLanguage!!.equals(
                "nl"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "fr"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "de"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "it"
            )
            || EvtevexApplication.sDefSystemLanguage!!.equals(
                "no"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "ru"
            )
            || EvtevexApplication.sDefSystemLanguage!!.equals(
                "sv"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals("pl")
        ) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.leftButton,
                11,
                16, 1, TypedValue.COMPLEX_UNIT_SP
            );
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.rightButton,
                11,
                16, 1, TypedValue.COMPLEX_UNIT_SP
            );

        } else if (EvtevexApplication.sDefSystemLanguage!!.equals("pt") || EvtevexApplication.sDefSystemLanguage!!.equals(
                "es"
            )
        ) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.leftButton,
                10,
                14, 1, TypedValue.COMPLEX_UNIT_SP
            );
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.rightButton,
                10,
                14, 1, TypedValue.COMPLEX_UNIT_SP
            );
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.leftButton,
                25,
                30, 1, TypedValue.COMPLEX_UNIT_SP
            );
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.rightButton,
                25,
                30, 1, TypedValue.COMPLEX_UNIT_SP
            );
        }
        // Runs last because the restore work it posts touches viewBinding and activityContext,
        // which are assigned above.
        resumeTimer()
    }

    /**
     * Restores one side from a stored count and its running flag; empty or "0" counts skip the
     * restore entirely.
     */
    private fun initialState(
        storedTime: String?,
        isPaused: String?,
        button: String
    ) {

        if (storedTime != "" && storedTime != "0") {

            // Handler() posts to the current thread's looper, so the restore runs after the
            // current call, such as loadData, has returned.
            val handler = Handler()
            val run = object : Runnable {
                override fun run() {
                    if (button == "left") {
                        // A stored "65000" sets the left count to 65000 and shows it; a
                        // non-numeric string is ignored by toLongOrNull, yet a "true" flag still
                        // starts the timer from whatever count startTimer loads.
                        storedTime?.toLongOrNull()?.let {
                            elapsedLeftTime = it
                            leftTimerLiveData.postValue(it)
                        }
                        // "true" is stored while the timer of this side runs
                        if (isPaused == "true") {
                            initiateLeftTimer()
                        }
                    } else {
                        storedTime?.toLongOrNull()?.let {
                            elapsedRightTime = it
                            rightTimerLiveData.postValue(it)
                        }
                        if (isPaused == "true") {
                            initiateRightTimer()
                        }
                    }
                }
            }
            handler.post(run)

        }
    }

    /**
     * Restores "both" mode when both sides were running and both stored counts are present and not
     * "0".
     */
    private fun initialBothState(leftTime: String?, rightTime: String?) {

        if (leftTime != "" &&  rightTime != "" && leftTime!="0" && rightTime!="0") {

            val handler = Handler()
            handler.post{

                // Sets the mode and styles the center button as selected before starting; the
                // counts themselves are reloaded from preferences by startTimer, reached through
                // initiateBothTimer.
                this.bothButtonEnabled = true
                viewBinding.centerBothButton.setBackgroundResource(R.drawable.round_corner_background)
                viewBinding.centerBothButton.setTextColor(
                    ContextCompat.getColor(
                        activityContext,
                        R.color.black
                    )
                )

                initiateBothTimer()
            }
        }
    }

    /**
     * In "both" mode the right flag stands for the pair, so a tap pauses both when they run and
     * starts both otherwise; outside that mode the tap toggles only the left side.
     */
    fun onLeftButtonClick() {
        lstBreast = 1
        if (bothButtonEnabled) {
            if (rightTimerRunning) {
                // Order matters: pauseLeftTimer sees the right side still running and keeps the
                // timer and service, then pauseRightTimer sees left stopped and stops both.
                pauseLeftTimer()
                pauseRightTimer()
            } else {
                initiateBothTimer()
            }
        } else {
            if (leftTimerRunning) {
                pauseLeftTimer()
            } else {
                initiateLeftTimer()
            }
        }
    }

    /**
     * Mirror of onLeftButtonClick, using the left flag to stand for the pair in "both" mode.
     */
    fun onRigthButtonClick() {
        lstBreast = 2

        if (bothButtonEnabled) {
            if (leftTimerRunning) {
                pauseLeftTimer()
                pauseRightTimer()
            } else {
                initiateBothTimer()
            }
        } else {
            if (rightTimerRunning) {
                pauseRightTimer()
            } else {
                initiateRightTimer()
            }
        }

    }

    /**
     * Toggles "both" mode.
     */
    fun onCenterButtonClick() {
        if (bothButtonEnabled) {
            // Turning the mode off only restyles the center button; sides that are running keep
            // running.
            viewBinding.centerBothButton.setBackgroundResource(R.drawable.round_corner_background__gray_selected)
            viewBinding.centerBothButton.setTextColor(
                ContextCompat.getColor(
                    activityContext,
                    R.color.white
                )
            )
            bothButtonEnabled = false
        } else {
            // Both buttons are styled as pause buttons before the timers start.
            viewBinding.leftButton.text = activityContext.getString(R.string.pause_label)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.leftButton,
                11,
                16, 1, TypedValue.COMPLEX_UNIT_SP
            )

            viewBinding.leftButton.setTextColor(Color.WHITE)
            viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background_red)

            viewBinding.rightButton.text = activityContext.getString(R.string.pause_label)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.rightButton,
                11,
                16, 1, TypedValue.COMPLEX_UNIT_SP
            );
            viewBinding.rightButton.textSize = 15f
            viewBinding.rightButton.setTextColor(Color.WHITE)
            viewBinding.rightButton.setBackgroundResource(R.drawable.circle_background_red)
            bothButtonEnabled = true

            viewBinding.centerBothButton.setBackgroundResource(R.drawable.round_corner_background)
            viewBinding.centerBothButton.setTextColor(
                ContextCompat.getColor(
                    activityContext,
                    R.color.black
                )
            )

            // Each initiate call skips a side that is already running, so turning the mode on
            // while one side runs starts only the other.
            initiateBothTimer()
        }

    }

    /**
     * Leaves "both" mode, pauses the right side and opens the keypad with its displayed time so
     * the user can edit it.
     */
    fun onRightTimerClick() {
        lstBreast = 2

        viewBinding.centerBothButton.setBackgroundResource(R.drawable.round_corner_background__gray_selected)
        viewBinding.centerBothButton.setTextColor(
            ContextCompat.getColor(
                activityContext,
                R.color.white
            )
        )
        bothButtonEnabled = false
        pauseRightTimer()
        showCustomKeypad(activityContext, viewBinding.rightTimer.text.toString(), false)

    }

    /**
     * Same as onRightTimerClick for the left side, except lstBreast is not changed; the keypad
     * receives true for left and false for right.
     */
    fun onLeftTimerClick() {

        viewBinding.centerBothButton.setBackgroundResource(R.drawable.round_corner_background__gray_selected)
        viewBinding.centerBothButton.setTextColor(
            ContextCompat.getColor(
                activityContext,
                R.color.white
            )
        )
        bothButtonEnabled = false
        pauseLeftTimer()
        showCustomKeypad(activityContext, viewBinding.leftTimer.text.toString(), true)

    }

    /**
     * Saves the session only while the save button is enabled, which the initiate and update
     * methods switch on.
     */
    fun onButtonClicked() {

        if (viewBinding.buttonSave.isEnabled) {

            // viewModelScope runs on the main thread, so the suspend row count and the view
            // changes below happen there.
            viewModelScope.launch {
                val rowCount = repo.getCount()
                // With 50 or more stored rows the save is refused with a dialog and nothing else
                // happens.
                if (rowCount >= 50) {
                    Constants.createOfflineShowDialog(
                        activityContext,
                        activityContext.getString(R.string.row_error),
                        activityContext.getString(
                            R.string.row_error_desc
                        ),
                        activityContext.getString(R.string.ok_button_label),
                        activityContext.getString(R.string.empty)
                    )
                } else {

                    // Displayed times converted by Constants.convertTimeToSeconds, compared below
                    // against the same 6000 limit the initiate methods use.
                    var l = Constants.convertTimeToSeconds(
                        viewBinding.leftTimer.text.toString(), "screen"
                    )
                    val r =
                        Constants.convertTimeToSeconds(
                            viewBinding.rightTimer.text.toString(),
                            "screen"
                        )

                    // Timers are paused before the limit check, so an over-limit attempt also
                    // leaves both sides paused.
                    pauseBothTimer()
                    if (leftTimerRunning) {
                        stopSharedTimer()
                        pauseLeftTimer()
                    }

                    if (l <= 6000 && r <= 6000) {
                        // Clearing the stored state means the next loadData finds nothing for
                        // resumeTimer to restore.
                        SharedPref(activityContext).clearData("timerType")
                        SharedPref(activityContext).clearData("previousTimeStamp")
                        SharedPref(activityContext).clearData("leftTimerData")
                        SharedPref(activityContext).clearData("rightTimerData")
                        SharedPref(activityContext).clearData("isPausedLeft")
                        SharedPref(activityContext).clearData("isPausedRight")
                        viewBinding.updateProgressBar.visibility = View.VISIBLE
                        viewBinding.loading.visibility = View.VISIBLE

                        // A new row id and timestamp per save; current_milliseconds is reused
                        // later when onResultReceive builds the local record.
                        current_row = UUID.randomUUID().toString()
                        current_milliseconds = System.currentTimeMillis().toString()

                        // For example l = 120 and r = 0 sets lstBreastValue to "left" before the
                        // request is built.
                        validateSelectedBreast(l, r)
                        var strData = RequestsSend().sendBreastFeedingData(
                            lstBreast,
                            l,
                            r,
                            activityContext,
                            current_row,
                            current_milliseconds
                        );
                        // Passes this model as the result handler, so the reply is delivered to
                        // onResultReceive.
                        SendMessage(activityContext, strData, this@BreastFeedingViewModel, "").start()
                    } else {
                        Constants.createDurationShowDialog(
                            activityContext,
                            activityContext.getString(R.string.duration),
                            activityContext.getString(
                                R.string.duration_desc
                            ),
                            activityContext.getString(R.string.ok_button_label),
                            activityContext.getString(R.string.empty)
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps the two durations to a side label: both positive gives "both", only left positive gives
     * "left", only right positive gives "right"; two zeros leave the previous value.
     */
    private fun validateSelectedBreast(l: Int, r: Int) {

        if (l > 0 && r > 0) {
            lstBreastValue = "both"
        } else if (l > 0 && r == 0) {
            lstBreastValue = "left"
        } else if (r > 0 && l == 0) {
            lstBreastValue = "right"
        }
    }


    /**
     * Opens the TimerSelecter dialog with the current displayed time, this model as its callback
     * and the side flag.
     */
    private fun showCustomKeypad(context: Context, type: String, cuurentType: Boolean) {
        var keypadDialog = TimerSelecter(
            context,
            type,
            this, "breast",
            cuurentType
        )
        keypadDialog.show()
    }

    /**
     * Starts left then right; a side that is already running or over the duration limit is skipped
     * by its own method.
     */
    private fun initiateBothTimer() {
        initiateLeftTimer()
        initiateRightTimer()
    }

    /**
     * Flags are cleared first so that both pause calls see the other side stopped; each then stops
     * the shared timer and the service and restores its button.
     */
    fun pauseBothTimer() {

        rightTimerRunning = false
        leftTimerRunning = false
        pauseRightTimer()
        pauseLeftTimer()
    }

    /**
     * Clears the flags and cancels the timer without restyling buttons, writing preferences or
     * stopping the service.
     */
    fun stopBothTimer() {
        rightTimerRunning = false
        leftTimerRunning = false
        stopSharedTimer()
    }

     /**
      * Stops the shared timer only if the left side is not running, since the same timer also
      * advances the left count.
      */
     fun pauseRightTimer() {
        if(!leftTimerRunning){
            stopSharedTimer()
        }

        viewBinding.rightButton.text = activityContext.getString(R.string.right_button_label)

        // Same language-to-size table as in loadData, restoring the side label's size after the
        // pause label.
        if (EvtevexApplication.sDefSystemLanguage!!.equals("da") || EvtevexApplication.sDefSystemLanguage!!.equals(
                "nl"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "fr"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "de"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "it"
            )
            || EvtevexApplication.sDefSystemLanguage!!.equals(
                "no"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "ru"
            )
            || EvtevexApplication.sDefSystemLanguage!!.equals(
                "sv"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals("pl")
        ) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.rightButton,
                11,
                16, 1, TypedValue.COMPLEX_UNIT_SP
            );
        } else if (EvtevexApplication.sDefSystemLanguage!!.equals("pt")|| EvtevexApplication.sDefSystemLanguage!!.equals(
                "es"
            )) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.rightButton,
                10,
                14, 1, TypedValue.COMPLEX_UNIT_SP
            );
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.rightButton,
                25,
                30, 1, TypedValue.COMPLEX_UNIT_SP
            );
        }

        viewBinding.rightButton.setTextColor(Color.BLACK)
        viewBinding.rightButton.setBackgroundResource(R.drawable.circle_background)
        rightTimerRunning = false
        // Persists the stopped state so resumeTimer will not restart this side.
        SharedPref(activityContext).saveAppStringPref("isPausedRight","false")

        // The service keeps running while the other side still counts.
        if (!leftTimerRunning) {
            appService?.stopService()
        }

    }

    /**
     * Starts the right side unless it already runs or its displayed time is over the limit.
     */
    fun initiateRightTimer() {

        // The type and the save button are set before the checks, so the save button is enabled
        // even when the start is refused.
        SharedPref(activityContext).saveAppStringPref("timerType", "breastfeeding")

        viewBinding.buttonSave.setTextColor(activityContext.resources.getColor(R.color.black))
        viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
        viewBinding.buttonSave.isEnabled = true


        if (!rightTimerRunning) {
            val time = Constants.convertTimeToSeconds(
                viewBinding.rightTimer.text.toString(), "screen"
            )
            // Over 6000 the side stays stopped and a duration dialog explains why.
            if (time > 6000) {
                Constants.createDurationShowDialog(
                    activityContext,
                    activityContext.getString(R.string.duration),
                    activityContext.getString(
                        R.string.duration_desc
                    ),
                    activityContext.getString(R.string.ok_button_label),
                    activityContext.getString(R.string.empty)
                )
            } else {


                viewBinding.rightButton.text = activityContext.getString(R.string.pause_label)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    viewBinding.rightButton,
                    11,
                    16, 1, TypedValue.COMPLEX_UNIT_SP
                )
                viewBinding.rightButton.setTextColor(Color.WHITE)
                viewBinding.rightButton.setBackgroundResource(R.drawable.circle_background_red)
                // Must run before rightTimerRunning becomes true, because startTimer creates a
                // Timer only when neither flag is set.
                startTimer()
                viewBinding.buttonSave.visibility = View.VISIBLE
                rightTimerRunning = true
                SharedPref(activityContext).saveAppStringPref("isPausedRight","true")
                SharedPref(activityContext).saveAppStringPref(
                    "currentClick",
                    activityContext.getString(
                        R.string.breastfeeding
                    )
                )

                // Starts the foreground service if it is bound; pause methods stop it once neither
                // side runs.
                appService?.startService()
            }
        }
    }

    /**
     * Mirror of pauseRightTimer for the left side, checking the right flag before stopping the
     * shared timer or the service.
     */
    fun pauseLeftTimer() {

        if(!rightTimerRunning){
            stopSharedTimer()
        }
        viewBinding.leftButton.text = activityContext.getString(R.string.left_button_label)
        if (EvtevexApplication.sDefSystemLanguage!!.equals("da") || EvtevexApplication.sDefSystemLanguage!!.equals(
                "nl"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "fr"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "de"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "it"
            )
            || EvtevexApplication.sDefSystemLanguage!!.equals(
                "no"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals(
                "ru"
            )
            || EvtevexApplication.sDefSystemLanguage!!.equals(
                "sv"
            ) || EvtevexApplication.sDefSystemLanguage!!.equals("pl")
        ) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.leftButton,
                11,
                16, 1, TypedValue.COMPLEX_UNIT_SP
            );
        } else if (EvtevexApplication.sDefSystemLanguage!!.equals("pt")|| EvtevexApplication.sDefSystemLanguage!!.equals(
                "es"
            )) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.leftButton,
                10,
                14, 1, TypedValue.COMPLEX_UNIT_SP
            );
        } else {

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewBinding.leftButton,
                25,
                30, 1, TypedValue.COMPLEX_UNIT_SP
            )
        }
        viewBinding.leftButton.setTextColor(Color.BLACK)
        viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background)
        leftTimerRunning = false
        // Persists the stopped state for resumeTimer.
        SharedPref(activityContext).saveAppStringPref("isPausedLeft","false")

        if (!rightTimerRunning) {
            appService?.stopService()
        }

    }

    /**
     * Mirror of initiateRightTimer for the left side, with the same limit and the same call order
     * around startTimer.
     */
    fun initiateLeftTimer() {

        SharedPref(activityContext).saveAppStringPref("timerType", "breastfeeding")

        viewBinding.buttonSave.setTextColor(activityContext.resources.getColor(R.color.black))
        viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
        viewBinding.buttonSave.isEnabled = true


        if (!leftTimerRunning) {
            val time = Constants.convertTimeToSeconds(
                viewBinding.leftTimer.text.toString(), "screen"
            )
            if (time > 6000) {
                Constants.createDurationShowDialog(
                    activityContext,
                    activityContext.getString(R.string.duration),
                    activityContext.getString(
                        R.string.duration_desc
                    ),
                    activityContext.getString(R.string.ok_button_label),
                    activityContext.getString(R.string.empty)
                )
            } else {
                viewBinding.leftButton.text = activityContext.getString(R.string.pause_label)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    viewBinding.leftButton,
                    11,
                    16, 1, TypedValue.COMPLEX_UNIT_SP
                )

                viewBinding.leftButton.setTextColor(Color.WHITE)
                viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background_red)
                // Called before leftTimerRunning is set so that a first running side creates the
                // shared timer.
                startTimer()
                viewBinding.buttonSave.visibility = View.VISIBLE
                leftTimerRunning = true
                SharedPref(activityContext).saveAppStringPref("isPausedLeft","true")
                SharedPref(activityContext).saveAppStringPref(
                    "currentClick",
                    activityContext.getString(
                        R.string.breastfeeding
                    )
                )

                appService?.startService()
            }
        }
    }

    /**
     * Sets the left count from a time string, as the keypad flow does.
     */
    fun updateLeftTimerValue(updatedValue: String) {

        // Any value other than the timer label enables the save button; the label itself leaves
        // the button state unchanged.
        if (updatedValue != activityContext.getString(R.string.timer_label)) {

            viewBinding.buttonSave.setTextColor(activityContext.resources.getColor(R.color.black))
            viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
            viewBinding.buttonSave.isEnabled = true

        }

        // The converted milliseconds become both the displayed value and the base that later ticks
        // add to.
        val milliseconds = Constants.convertTimeToMilliseconds(updatedValue)
        try {
            leftTimerLiveData.postValue(milliseconds)
            elapsedLeftTime = milliseconds

        } catch (e: Exception) {
        }
    }

    /**
     * Mirror of updateLeftTimerValue for the right side.
     */
    fun updateRightTimerValue(updatedValue: String) {


        if (updatedValue != activityContext.getString(R.string.timer_label)) {

            viewBinding.buttonSave.setTextColor(activityContext.resources.getColor(R.color.black))
            viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
            viewBinding.buttonSave.isEnabled = true

        }

        val milliseconds = Constants.convertTimeToMilliseconds(updatedValue)
        try {
            rightTimerLiveData.postValue(milliseconds)
            elapsedRightTime = milliseconds
        } catch (e: Exception) {
        }
    }

    /**
     * Reloads both counts from preferences and creates the shared ticking timer if none is active.
     */
    fun startTimer() {


        // Each call replaces the in-memory count of both sides with a stored non-empty, non-"0"
        // value, including a side that is already running.
        var leftTime = SharedPref(activityContext).getAppStringPref("leftTimerData")
        EvtevexLogger.showLog("Application status", "startLeft-Timer: " + leftTime)
        if (leftTime != "" && leftTime != "0") {

            elapsedLeftTime = leftTime!!.toLong()
        }

        var rightTime = SharedPref(activityContext).getAppStringPref("rightTimerData")
        EvtevexLogger.showLog("Application status", "startRight-Timer: " + rightTime)

        if (rightTime != "" && rightTime != "0") {

            elapsedRightTime = rightTime!!.toLong()

        }



        // One shared timer ticks both sides
        if (!leftTimerRunning && !rightTimerRunning && sharedTimer==null) {
            // Created only when neither side was running and no timer exists, so at most one Timer
            // lives; starting the second side reuses it, and its ticks pick up the new flag.
            sharedTimer = Timer()

            // First tick after 1000 ms, then every 1000 ms: with left at 65000 running and right
            // paused, three ticks give left 68000 and right unchanged.
            sharedTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {


                    if (leftTimerRunning) {

                        elapsedLeftTime += 1000
                        leftTimerLiveData.postValue(elapsedLeftTime)
                    }

                    if (rightTimerRunning) {

                        elapsedRightTime += 1000
                        rightTimerLiveData.postValue(elapsedRightTime)
                    }

                    EvtevexLogger.showLog("Application status", "Both-Timer: " + elapsedLeftTime+" : "+elapsedRightTime)

                }
            }, 1000, 1000)

            if (leftTimerRunning) {

                SharedPref(activityContext).saveAppStringPref("leftTimerData", 1000.toString())
                 
            }
            if (rightTimerRunning) {
                SharedPref(activityContext).saveAppStringPref("rightTimerData", 1000.toString())

            }
            // Records the value of TimerUtility.convertTime() when the timer is created.
            SharedPref(activityContext).saveAppStringPref(
                "previousTimeStamp",
                "" + TimerUtility.convertTime()
            )

        }
    }

    // Stop the shared timer
    fun stopSharedTimer() {
        // A cancelled Timer cannot be scheduled again, so the field is cleared to let startTimer
        // create a new one.
        sharedTimer?.cancel()
        sharedTimer?.purge()
        sharedTimer = null
    }

    // Set the right timer value and stop the shared timer if the left side is not running
    fun stopRightTimer(value:String) {
        // "00:00:00" is passed through as is; any other value is parsed as a millisecond count and
        // formatted, and a non-numeric value throws NumberFormatException.
        if(value == "00:00:00"){
            updateRightTimerValue(value)
        }else{
            updateRightTimerValue(Constants.formatElapsedTime(value.toLong()))
        }

        // Running flags, button styles and the service are left as they are; only the shared timer
        // may stop here.
        if (!leftTimerRunning) {
            stopSharedTimer()
        }

    }
    /**
     * Mirror of stopRightTimer for the left side, stopping the shared timer only if the right side
     * is not running.
     */
    fun stopLeftTimer(value:String) {
        if(value == "00:00:00"){
            updateLeftTimerValue(value)
        }else{
            updateLeftTimerValue(Constants.formatElapsedTime(value.toLong()))
        }

        if (!rightTimerRunning) {
            stopSharedTimer()
        }

    }


    /**
     * Handles the reply to a save: whatever the result, a local record is built from
     * lstBreastValue and current_milliseconds and stored, then the loader is hidden and the
     * message shown.
     */
    override fun onResultReceive(res: String, type: String,message: String) {

        var strData =
            RequestsSend().sendBreastFeedingData(lstBreastValue, current_milliseconds);
        EvtevexLogger.showLog(
            "BreastFeeding:",
            "Save Locally::" + strData
        )
        SaveDataLocally().saveInBreastFeedingStorage(
            activityContext,
            strData
        )

        // The view changes run in viewModelScope, which dispatches to the main thread.
        viewModelScope.launch {
            viewBinding.updateProgressBar.visibility = View.GONE
            viewBinding.loading.visibility = View.GONE
            saveResult(this@BreastFeedingViewModel, message)
        }
    }


    /**
     * Pops two fragment back stack entries before closing the dialog.
     */
    override fun onReceive(dialog: Dialog) {
        activityContext.supportFragmentManager.popBackStack()
        activityContext.supportFragmentManager.popBackStack()
        dialog.dismiss()

    }

    /**
     * Replaces the stored counts with new totals and restores from them; totals of 90000 and 0
     * restore only the left side, since "0" is skipped.
     */
    fun updateDifference(totalLeftTimeInMs: Long, totalRightTimeInMs: Long) {
        leftTimerData = totalLeftTimeInMs.toString()
        rightTimerData = totalRightTimeInMs.toString()

        EvtevexLogger.showLog("Application status", "updateDifference RESUME:-> " + leftTimerData+" : "+rightTimerData+"  ")

        resumeTimer()
    }


    /**
     * Restores "both" mode when both stored flags are "true"; otherwise each side is restored on
     * its own from its count and flag.
     */
    private fun resumeTimer() {

        isPausedLeft = SharedPref(activityContext).getAppStringPref("isPausedLeft")
        isPausedRight = SharedPref(activityContext).getAppStringPref("isPausedRight")
        EvtevexLogger.showLog("Application status", "updateDifference RESUME:-> " + leftTimerRunning+" : "+rightTimerRunning+"  ")
        EvtevexLogger.showLog("Breast Feeding All Data", "loadData: leftTimer =" + leftTimerData+"rightTimer =" + rightTimerData + "left Pause = " + isPausedLeft +"right Pause= " + isPausedRight)


        if (isPausedLeft.equals("true") && isPausedRight.equals("true")) {
            initialBothState(leftTimerData,rightTimerData)

        } else {
            initialState(leftTimerData, isPausedLeft, "left")
            initialState(rightTimerData, isPausedRight, "right")
        }

    }
}
