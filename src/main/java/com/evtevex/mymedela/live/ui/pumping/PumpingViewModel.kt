/*
 * Runs the pumping screen: a one-second stopwatch, an amount picker and a save path that sends the
 * session and records it locally. loadData must run first, because it stores the activity and view
 * binding that every other method touches, and it then restores the timer from the "timerData" and
 * "isPaused" preferences. Start and pause keep four things in step: the java.util.Timer ticking
 * elapsedLeftTime into leftTimerLiveData, the leftTimerRunning flag, the button styling and the
 * bound AppService. Saving checks the stored row count, the amount and a 1 to 6000 second
 * duration, then starts SendMessage, whose onResultReceive callback writes local storage and a
 * repository row and leaves the screen.
 */
package com.evtevex.mymedela.live.ui.pumping

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.evtevex.mymedela.live.EvtevexApplication
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentPumpingBinding
import com.evtevex.mymedela.live.db.EvtevexDataEntity
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.indicatorservice.AppService
import com.evtevex.mymedela.live.ui.TimerSelecter
import com.evtevex.mymedela.live.ui.amountselect.MlDialog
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
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The two interfaces supply onResultReceive and onReceive, the callbacks for which this view model
 * is handed as listener to SendMessage and createAddAmountDialog.
 */
class PumpingViewModel(private val repo: RepoInteractor) : ViewModel(), IOHandleMessage, ErrorHandleMessage,
    Serializable {
    // Variables
    private lateinit var viewBinding: FragmentPumpingBinding
    /**
     * Row id for the entry being saved, a fresh UUID per send that onResultReceive stores in the
     * repository row; reading it before any send throws UninitializedPropertyAccessException.
     */
    lateinit var current_row: String
    /**
     * Send time in epoch milliseconds as text, set together with current_row and passed again to
     * the local-storage request in onResultReceive.
     */
    lateinit var current_milliseconds: String
    private lateinit var activityContext: MainActivity
    /**
     * Null whenever stopped; a cancelled Timer cannot be scheduled again, so startLeftTimer builds
     * a new one each time.
     */
    private var leftTimer: Timer? = null
    var leftTimerRunning = false
    /**
     * Starts at -1000 because the fixed-rate task runs once immediately and adds 1000 first: a
     * fresh start posts 0, then 1000 a second later.
     */
    var elapsedLeftTime: Long = -1000
    var isTimerExecuted = 0


    /**
     * Posted from the Timer thread, hence postValue rather than setValue; updateLeftTimerValue
     * posts to it as well.
     */
    val leftTimerLiveData: MutableLiveData<Long> = MutableLiveData()
    /**
     * Elapsed milliseconds as text, from the "timerData" preference in loadData or from
     * updateDifference; "" or "0" means there is nothing to restore.
     */
    var timerData: String? = ""
    /**
     * Copy of the "isPaused" preference: initiateLeftTimer writes "true" when counting starts and
     * pauseLeftTimer writes "false", so "false" marks a paused timer.
     */
    var isPaused: String? = ""
    /**
     * Null until the connection below reports a bind, so the ?. calls in start and pause do
     * nothing before that.
     */
    var appService: AppService? = null
    var foregroundOnlyServiceBound = false

    // variables

    //services
    val foregroundOnlyServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d("Pumping:", "onServiceConnected()")
            // The cast expects AppService's LocalBinder; any other IBinder throws
            // ClassCastException here.
            val binder = service as AppService.LocalBinder
            appService = binder.appService
            foregroundOnlyServiceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d("Pumping:", "onServiceDisconnected()")
            appService = null
            foregroundOnlyServiceBound = false
        }
    }
    //services

    // all events

    fun loadData(context: MainActivity, binding: FragmentPumpingBinding) {
        activityContext = context
        viewBinding = binding

        viewBinding.tilWeight.setText(SharedPref(activityContext).getAppStringPref("metric"))
        Glide.with(activityContext).load(R.raw.loader).into(binding.updateProgressBar)

        //Add Nv Dialogue
        viewBinding.layout_2.requestFocus()
        Constants.addNvDialFeature(
            viewBinding.layout_2,
            activityContext,
        )
        //Add Nv Dialogue
        viewBinding.loading.visibility = GONE
        viewBinding.updateProgressBar.visibility = GONE

        // The stored elapsed time; resumeTimer uses it with "isPaused" to decide between showing
        // it frozen and counting on.
        timerData = SharedPref(activityContext).getAppStringPref("timerData")
        resumeTimer()

    }

    // timer options
    private fun initialState(timerData: String?, isPaused: String?) {
        // Nothing is restored for "" or "0". A paused timer ("false") is shown frozen at the
        // stored value; any other isPaused value restarts counting, and startLeftTimer then
        // reloads the stored elapsed time itself.
        if (timerData != "" && timerData != "0") {
            // Handler() uses the calling thread's looper, so the restore runs as a later message
            // on that thread, after loadData has returned.
            Handler().post {
                if (isPaused == "false") {
                    pauseLeftTimer()
                    // pauseLeftTimer has already cleared leftTimerRunning; this overload only
                    // shows the value and cancels the Timer.
                    stopLeftTimer(timerData.toString())
                } else
                    initiateLeftTimer()
            }
        }
    }

    // timer options

    fun leftButtonCLick() {
        // Cancels the ticking first so no further tick changes elapsedLeftTime, then restyles the
        // button and records the pause.
        if (leftTimerRunning) {
            stopLeftTimer()
            pauseLeftTimer()
        } else {
            initiateLeftTimer()
        }
    }

    // finish the timer
    fun onButtonCLick() {
        // Ignored while buttonSave is disabled, which pauseLeftTimer and updateLeftTimerValue do
        // when the display reads 00:00:00.
        if (viewBinding.buttonSave.isEnabled) {
            viewModelScope.launch {
                val value = repo.getCount()
                // At 50 or more stored rows nothing is sent; a count of 49 still proceeds.
                if (value >= 50) {
                    Constants.createOfflineShowDialog(
                        activityContext,
                        activityContext.getString(R.string.row_error),
                        activityContext.getString(R.string.row_error_desc),
                        activityContext.getString(R.string.ok_button_label),
                        activityContext.getString(R.string.empty)
                    )

                } else {
                    val convertTimeToSeconds =
                        Constants.convertTimeToSeconds(viewBinding.leftTimer.text.toString(), "screen")
                    // Stops the timer once the duration has been read, so it does not keep
                    // counting while the save runs or a dialog is open.
                    if (leftTimerRunning) {
                        stopLeftTimer()
                        pauseLeftTimer()
                    }
                    val textAmount = viewBinding.mlTimer.text!!.toString()
                    // An amount of "0" or "0.00" opens the add-amount dialog instead, with this
                    // view model as listener; onReceive then sends with a duration of 0.
                    if (textAmount != "0" && viewBinding.mlTimer.text!!.toString() != "0.00") {
                        // A duration under one second or over 6000 seconds shows the duration dialog.
                        if (convertTimeToSeconds > 6000 || convertTimeToSeconds < 1) {
                            // For example 6001 or 0 seconds lands here; the timer stays stopped
                            // and the stored timer preferences are left as they are.
                            Constants.createDurationShowDialog(
                                activityContext,
                                activityContext.getString(R.string.duration),
                                activityContext.getString(R.string.duration_desc),
                                activityContext.getString(R.string.ok_button_label),
                                activityContext.getString(R.string.empty)
                            )
                        } else {
                            //clear Previous Data
                            SharedPref(activityContext).clearData("timerType")
                            SharedPref(activityContext).clearData("timerData")
                            SharedPref(activityContext).clearData("previousTimeStamp")
                            SharedPref(activityContext).clearData("isPaused")
                            viewBinding.updateProgressBar.visibility = VISIBLE
                            viewBinding.loading.visibility = VISIBLE
                            current_row = UUID.randomUUID().toString()
                            current_milliseconds = System.currentTimeMillis().toString()
                            // The five-argument overload builds the server request;
                            // onResultReceive later calls a three-argument overload for the local
                            // copy.
                            val server_data = RequestsSend().sendPumpingData(
                                viewBinding.mlTimer.text.toString(),
                                convertTimeToSeconds,
                                this@PumpingViewModel.activityContext,
                                current_row,
                                current_milliseconds
                            )

                            // Started with this view model as its handler, whose onResultReceive
                            // completes the save.
                            SendMessage(
                                this@PumpingViewModel.activityContext,
                                server_data,
                                this@PumpingViewModel,
                                ""
                            ).start()
                        }
                    } else {
                        Constants.createAddAmountDialog(
                            activityContext,
                            activityContext.getString(R.string.add_amount),
                            activityContext.getString(R.string.save_without_save),
                            this@PumpingViewModel,
                        )
                    }
                }
            }
        }
    }
    // finish the timer
    //open timer
    fun leftTimerCLick() {
        // Freezes the timer before the time picker opens, so the picker starts from the text
        // currently shown.
        stopLeftTimer()
        pauseLeftTimer()
        showCustomKeypad(activityContext, viewBinding.leftTimer.text.toString(), true, this)

    }
    // open timer
    // open amount dail
    fun mlButtonClick() {
        // The tag holds the position last chosen, written by updateMlValue, and is handed back so
        // the dialog reopens on it.
        MlDialog(
            activityContext,
            this@PumpingViewModel,
            viewBinding.mlTimer.tag.toString(),"pumping"
        ).show()
    }
    // open amount dail
    // show custom keypad
    private fun showCustomKeypad(
        requireContext: MainActivity,
        timerText: String,
        leftTimer: Boolean,
        pumpingViewModel: PumpingViewModel

    ) {
        TimerSelecter(requireContext, timerText, pumpingViewModel, "pumping", false).show()
    }
//  all events

    // all callbacks
    fun pauseLeftTimer() {
        // Does not cancel the Timer; callers pair it with stopLeftTimer, in either order.
        appService?.stopService()
        viewBinding.leftButton.text =
            activityContext.getString(R.string.start_button_label)
        // French gets size 12 and every other language 15, the size initiateLeftTimer also sets
        // for the Pause label.
        if (EvtevexApplication.sDefSystemLanguage == "fr") {
            viewBinding.leftButton.setTextSize(12f)
        } else {
            viewBinding.leftButton.setTextSize(15f)
        }
        // Only a zero display disables saving; a paused non-zero time stays savable.
        if (viewBinding.leftTimer.text.equals("00:00:00")) {
            viewBinding.buttonSave.setTextColor(
                activityContext.resources.getColor(R.color.white)
            )
            viewBinding.buttonSave.setBackgroundResource(
                R.drawable.round_yellow_background_unselected
            )
            viewBinding.buttonSave.setEnabled(false)
        }
        viewBinding.leftButton.setTextColor(Color.BLACK)
        viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background)
        leftTimerRunning = false
        SharedPref(activityContext).saveAppStringPref("isPaused", "false")
    }

    fun initiateLeftTimer() {
        // Marks the session as a pumping timer; onButtonCLick removes this key once a save passes
        // its checks.
        SharedPref(activityContext).saveAppStringPref("timerType", "pumping")
        viewBinding.buttonSave.setTextColor(
            activityContext.resources.getColor(R.color.black)
        )
        viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
        // Saving is enabled here even when the start below is refused for exceeding 6000 seconds.
        viewBinding.buttonSave.isEnabled = true

        if (!leftTimerRunning) {
            val seconds =
                Constants.convertTimeToSeconds(viewBinding.leftTimer.text.toString(), "screen")
            // The same upper bound onButtonCLick uses: a value of 6001 is refused and the timer
            // does not start.
            if (seconds > 6000) {
                Constants.createDurationShowDialog(
                    activityContext,
                    activityContext.getString(R.string.duration),
                    activityContext.getString(R.string.duration_desc),
                    activityContext.getString(R.string.ok_button_label),
                    activityContext.getString(R.string.empty)
                )
            } else {
                viewBinding.leftButton.text = activityContext.getString(R.string.pause_label)//"Pause"
                viewBinding.leftButton.setTextSize(15f)
                viewBinding.leftButton.setTextColor(Color.WHITE)
                viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background_red)
                // Called while leftTimerRunning is still false, which the guard in startLeftTimer
                // requires; the flag is set right after.
                startLeftTimer()
                viewBinding.buttonSave.visibility = VISIBLE
                leftTimerRunning = true
                SharedPref(activityContext).saveAppStringPref("isPaused", "true")
                SharedPref(activityContext).saveAppStringPref("currentClick", activityContext.getString(R.string.pumping))
                appService?.startService()
            }
        }
    }

    fun updateMlValue(updatedValue: String, selected_pos: String) {
        viewBinding.mlTimer.text = updatedValue
        viewBinding.mlTimer.tag = selected_pos
    }

    fun updateLeftTimerValue(updatedValue: String) {
        EvtevexLogger.showLog("Sleep:", "selected_time 3 4 ::$updatedValue")
        if (updatedValue == "00:00:00") {
            EvtevexLogger.showLog("Sleep:", "selected_time 00:00:00 ::")

            viewBinding.buttonSave.setTextColor(
                activityContext.resources.getColor(R.color.white)
            )
            viewBinding.buttonSave.setBackgroundResource(
                R.drawable.round_yellow_background_unselected
            )
            viewBinding.buttonSave.isEnabled = false
        } else {
            viewBinding.buttonSave.setTextColor(
                activityContext.resources.getColor(R.color.black)
            )
            viewBinding.buttonSave.setBackgroundResource(
                R.drawable.round_yellow_background
            )
            viewBinding.buttonSave.isEnabled = true
        }
        // The value is in milliseconds. It seeds elapsedLeftTime so a restart continues from it.
        val milliseconds = Constants.convertTimeToMilliseconds(updatedValue)
        try {
            // Only the LiveData receives the new time; the view text is not set in this method.
            leftTimerLiveData.postValue(milliseconds)
            elapsedLeftTime = milliseconds
        } catch (p: Exception) {
            EvtevexLogger.showLog(" pumping error", p.message!!)
        }
    }

    // timer logs
    private fun startLeftTimer() {

        // Prevents a second Timer; without it the first would keep ticking with no reference left
        // to cancel it.
        if (leftTimerRunning) {
            return
        } else {
            leftTimer = Timer()
            val status = SharedPref(activityContext).getAppStringPref("timerData")
            EvtevexLogger.showLog("Application status", "startLeftTimer: $status")
            // A stored non-empty, non-zero timerData replaces the in-memory elapsedLeftTime,
            // including a value just seeded by updateLeftTimerValue.
            if (status != "" && status != "0")
                elapsedLeftTime = status!!.toLong()
            leftTimerRunning = true
            // Delay 0 and period 1000 give an immediate first tick: starting from 60000 posts
            // 61000 at once, then 62000 a second later.
            leftTimer?.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own background thread, not the main thread.
                        elapsedLeftTime += 1000
                        leftTimerLiveData.postValue(elapsedLeftTime)
                    }
                },
                0,
                1000
            )
            // Saves the elapsed time it resumed from and the start time from
            // TimerUtility.convertTime.
            SharedPref(activityContext).saveAppStringPref("timerData", elapsedLeftTime.toString())
            SharedPref(activityContext).saveAppStringPref("previousTimeStamp", "" + TimerUtility.convertTime())
        }
    }

    fun stopLeftTimer() {
        // purge drops the cancelled tasks; the Timer is then discarded, since cancel leaves it
        // unusable.
        leftTimer?.cancel()
        leftTimer?.purge()
        leftTimer = null
        leftTimerRunning = false
    }

    override fun onCleared() {
        // Cancels the Timer thread so it stops posting once the view model is cleared.
        leftTimer?.cancel()
        leftTimer = null
        super.onCleared()
    }

    /**
     * Unlike the no-argument overload, leaves leftTimerRunning unchanged. value is "00:00:00" or a
     * millisecond count; for example "90000" goes through formatElapsedTime before being shown and
     * converted back to milliseconds.
     */
    fun stopLeftTimer(value: String) {
        if (value.equals("00:00:00")) {
            updateLeftTimerValue(value)
        } else {
            updateLeftTimerValue(Constants.formatElapsedTime(value.toLong()))
        }
        leftTimer?.cancel()
        leftTimer?.purge()
        leftTimer = null
    }
    //timer logs

    //io handler
    override fun onResultReceive(res: String, type: String, message: String) {
        //Data save in package local
        val server_data = RequestsSend().sendPumpingData(
            viewBinding.mlTimer.text.toString(),
            current_milliseconds,
            this@PumpingViewModel.activityContext
        )
        // The local copy is written before the repository insert and outside its try, so it stays
        // even when the insert fails.
        EvtevexLogger.showLog("Pumping:", "Save Locally::$server_data")
        val localstorage = SaveDataLocally()
        localstorage.saveInPumpingStorage(activityContext, server_data)
        //Data save in package local
        viewModelScope.launch {
            // Any exception here, such as a missing user_email reaching !!, stores "timer" as
            // "stop" and restarts MainActivity instead of popping the back stack.
            try {
                val email_id = SharedPref(activityContext).getAppStringPref("user_email")!!
                // Pairs the message from the send result with current_row, the id created for this
                // send, and the user's email.
                val data: EvtevexDataEntity = EvtevexDataEntity(
                    0,
                    message,
                    current_row,
                    email_id
                )
                repo.insertInTable(data)
                // The pumping screen closes only after the row has been inserted.
                activityContext.supportFragmentManager
                    .popBackStack()
            } catch (e: Exception) {
                SharedPref(activityContext).saveAppStringPref("timer", "stop")
                val i = Intent(activityContext, MainActivity::class.java)
                activityContext.startActivity(i)
                activityContext.finish()
            }
        }
    }

    /**
     * Sends the current amount with a duration of 0 and dismisses the given dialog; unlike
     * onButtonCLick it skips the 1 to 6000 second check and clears no timer preferences.
     */
    override fun onReceive(dialog: Dialog) {
        viewBinding.updateProgressBar.visibility = VISIBLE
        viewBinding.loading.visibility = VISIBLE
        // Fresh id and timestamp as in onButtonCLick; onResultReceive reads both when the result
        // arrives.
        current_row = UUID.randomUUID().toString()
        current_milliseconds = System.currentTimeMillis().toString()
        val server_data = RequestsSend().sendPumpingData(
            viewBinding.mlTimer.text.toString(),
            0,
            this@PumpingViewModel.activityContext,
            current_row,
            current_milliseconds
        )
        SendMessage(this@PumpingViewModel.activityContext, server_data, this, "").start()
        dialog.dismiss()
    }

    //io handler
    //  all callbacks

    // timer resume
    fun updateDifference(totalTimeInMs: Long) {
        // The caller's total replaces what loadData read from preferences; loadData must already
        // have set activityContext, which resumeTimer uses.
        timerData = totalTimeInMs.toString()
        resumeTimer()
    }

    private fun resumeTimer() {
        isPaused = SharedPref(activityContext).getAppStringPref("isPaused")
        // Read only for the log line below.
        val value = leftTimerLiveData.value
        EvtevexLogger.showLog(
            "Application status",
            "loadData: $isPaused::$timerData::$value::$elapsedLeftTime"
        )
        initialState(timerData, isPaused)
    }
//timer resume
}
