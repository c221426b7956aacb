/*
 * Runs a count-up sleep timer screen: a java.util.Timer adds 1000 ms to elapsedLeftTime each
 * second and publishes it through leftTimerLiveData, while click handlers restyle the start/pause
 * and save buttons through the binding. Timer state is kept in SharedPref under "timerData",
 * "isPaused", "timerType" and "previousTimeStamp", so loadData and updateDifference can rebuild
 * the running or paused state through resumeTimer and initialState. Saving converts the shown time
 * to seconds and rejects anything over one day, or a table already holding 50 rows; otherwise it
 * sends the duration with a fresh row id through SendMessage, and onResultReceive stores the
 * result and leaves the screen. The AppService reached through foregroundOnlyServiceConnection is
 * started and stopped alongside the timer. loadData must run first, because the other methods use
 * the lateinit context and binding it sets.
 */
package com.evtevex.mymedela.live.ui.sleep

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.evtevex.mymedela.live.EvtevexApplication
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentSleepBinding
import com.evtevex.mymedela.live.db.EvtevexDataEntity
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
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.launch

class SleepViewModel(private val repo: RepoInteractor) : ViewModel(), IOHandleMessage, ErrorHandleMessage {
    private lateinit var viewBinding: FragmentSleepBinding
    private lateinit var activityContext: MainActivity
    private var leftTimer: Timer? = null
    /**
     * Carries the elapsed count in milliseconds; it is fed with postValue because the TimerTask
     * runs on the Timer's own background thread.
     */
    val leftTimerLiveData = MutableLiveData<Long>()
    var elapsedLeftTime: Long = 0
    /**
     * Duration in seconds taken from the shown time when saving; onResultReceive reuses it to
     * build the locally stored request.
     */
    var selected_time: Int = 0
    var timerData: String? = ""
    /**
     * Holds the "isPaused" preference, which is "true" while the timer runs (written by
     * initiateLeftTimer) and "false" once paused (written by pauseLeftTimer).
     */
    var isPaused: String? = ""
    /**
     * Both lateinit values are set in onButtonClick just before SendMessage starts, so
     * onResultReceive depends on that order.
     */
    lateinit var current_row : String
    lateinit var current_milliseconds : String
    /**
     * Null until onServiceConnected runs, so the safe calls on it do nothing before binding.
     */
    var appService: AppService? = null
    var foregroundOnlyServiceBound = false

    override fun onReceive(dialog : Dialog){
        activityContext.supportFragmentManager.popBackStack()
        dialog.dismiss()
    }

    fun loadData(context: MainActivity, binding: FragmentSleepBinding){
        activityContext = context
        viewBinding = binding
        Glide.with(context).load(R.raw.loader).into(binding.updateProgressBar)
        viewBinding.layout_2.requestFocus()
        Constants.addNvDialFeature(viewBinding.layout_2,
            activityContext
        )
        viewBinding.updateProgressBar.visibility = View.GONE
        viewBinding.loading.visibility = View.GONE
        // An empty or "0" value means no count was saved, and initialState then leaves the screen
        // untouched.
        timerData = SharedPref(activityContext).getAppStringPref("timerData")
        resumeTimer()


    }

    // Restores the timer state that was saved before leaving the screen
    private fun initialState(timerData: String?, isPaused : String?){
        Log.d("Check Timer Data", "initialState Sleep...:000 "+timerData+"//"+isPaused)
        if (timerData != "" && timerData != "0") {
            // The branch is posted to the current thread's looper, so it runs after loadData or
            // updateDifference has returned.
            val activityScopeHandler = Handler()
            activityScopeHandler.post {
                // Despite the name, "false" here means the timer was paused, so the saved
                // millisecond count is only shown; any other value, including null, restarts
                // counting.
                if (isPaused == "false") {
                    Log.d("Check Timer Data", "initialState Sleep...:111 " + timerData + "//" + isPaused)
                    pauseLeftTimer()
                    stopLeftTimer(timerData.toString())
                } else {
                    Log.d("Check Timer Data", "initialState Sleep...:222 " + timerData + "//" + isPaused)
                    initiateLeftTimer()
                }
            }
        }
    }
    /**
     * Guards startLeftTimer against scheduling a second Timer and decides whether the start/pause
     * button pauses or starts.
     */
    var leftTimerRunning = false

    fun leftButtonCLick(){
        if (leftTimerRunning) {
            stopLeftTimer()
            pauseLeftTimer()
        } else {
            initiateLeftTimer()
        }
    }

    /**
     * Stops counting before the keypad opens, so the value the user edits stays fixed.
     */
    fun leftTimerCLick(){
        stopLeftTimer()
        pauseLeftTimer()
        showCustomKeypad(activityContext, viewBinding.leftTimer.text.toString(), true)
    }

    fun onButtonClick(){
        // The save button is enabled only by initiateLeftTimer or by a non-zero value from
        // updateLeftTimerValue.
        if (viewBinding.buttonSave.isEnabled) {
            viewModelScope.launch {
                val totalNumberOfRow = repo.getCount()
                // Refuses a new save once the repository already holds 50 or more rows.
                if (totalNumberOfRow >= 50) {
                    val title = activityContext.getString(R.string.row_error)
                    val description = activityContext.getString(R.string.row_error_desc)
                    val btnText = activityContext.getString(R.string.ok_button_label)
                    val type = activityContext.getString(R.string.empty)
                    Constants.createOfflineShowDialog(activityContext, title, description, btnText, type)
                } else {
                    if (leftTimerRunning) {
                        stopLeftTimer()
                        pauseLeftTimer()
                    }
                    val selectedTime =
                        Constants.convertTimeToSeconds(viewBinding.leftTimer.text.toString(), "screen")

                    selected_time = selectedTime
                    // 86400 seconds (one day) is still accepted; 86401 or more only shows the
                    // duration dialog and sends nothing.
                    if (selected_time > (24 * 60 * 60)) {
                        EvtevexLogger.showLog("Sleep:", "initiateLeftTimere if$selected_time")

                        val title = activityContext.getString(R.string.duration)
                        val description = activityContext.getString(R.string.duration_hour_desc)
                        val btnText = activityContext.getString(R.string.ok_button_label)
                        val type = activityContext.getString(R.string.empty)
                        Constants.createDurationShowDialog(
                            activityContext, title,
                            description, btnText, type
                        )
                    }else{
                        // Clearing these keys means a later loadData finds no saved timer and does
                        // not restore one.
                        SharedPref(activityContext).clearData("timerType")
                        SharedPref(activityContext).clearData("timerData")
                        SharedPref(activityContext).clearData("previousTimeStamp")
                        SharedPref(activityContext).clearData("isPaused")
                        viewBinding.updateProgressBar.visibility = View.VISIBLE
                        viewBinding.loading.visibility = View.VISIBLE
                        current_row = UUID.randomUUID().toString()
                        current_milliseconds = System.currentTimeMillis().toString()
                        val url =
                            RequestsSend().sendSleepData(selected_time, current_row, current_milliseconds)
                        // The response arrives through the IOHandleMessage callback
                        // onResultReceive on this ViewModel.
                        SendMessage(activityContext, url, this@SleepViewModel, "").start()
                    }
                }
            }
        }
    }

    private fun showCustomKeypad(context: Context, timerValue: String, isLeftTimer: Boolean) {
        val keypadDialog = TimerSelecter(context, timerValue, this, "sleep",false)
        keypadDialog.show()
    }

    fun pauseLeftTimer() {
        // Stops the service before restyling; if the service is not bound yet, only the UI and
        // preference change.
        appService?.stopService()
        viewBinding.leftButton.text = activityContext.getString(R.string.start_button_label)
        // French labels get a smaller 12f text size; every other language uses 15f.
        if(EvtevexApplication.sDefSystemLanguage == "fr"){
            viewBinding.leftButton.setTextSize(12f)
        }else {
            viewBinding.leftButton.setTextSize(15f)
        }
        viewBinding.leftButton.setTextColor(Color.BLACK)
        viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background)
        leftTimerRunning = false
        SharedPref(activityContext).saveAppStringPref("isPaused", "false")
    }

    private fun initiateLeftTimer() {
        SharedPref(activityContext).saveAppStringPref("timerType", "sleep")
        viewBinding.buttonSave.setTextColor(activityContext.resources.getColor(R.color.black))
        viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
        viewBinding.buttonSave.isFocusable = true
        viewBinding.buttonSave.isEnabled = true
        // When the timer already runs, only the save button is restyled and nothing else changes.
        if (!leftTimerRunning) {
            val selectedTime =
                Constants.convertTimeToSeconds(viewBinding.leftTimer.text.toString(), "screen")
            EvtevexLogger.showLog("Sleep:", "initiateLeftTimer$selectedTime")
            if (selectedTime > (24 * 60 * 60)) {
                val title = activityContext.getString(R.string.duration)
                val description = activityContext.getString(R.string.duration_hour_desc)
                val btnText = activityContext.getString(R.string.ok_button_label)
                val type = activityContext.getString(R.string.empty)
                Constants.createDurationShowDialog(
                    activityContext, title,
                    description, btnText, type
                )
            } else {
                viewBinding.leftButton.text = activityContext.getString(R.string.pause_label)
                viewBinding.leftButton.setTextSize(15f)
                viewBinding.leftButton.setTextColor(Color.WHITE)
                viewBinding.leftButton.setBackgroundResource(R.drawable.circle_background_red)
                // startLeftTimer must run before leftTimerRunning becomes true, since it returns
                // immediately when the flag is already set.
                startLeftTimer()
                viewBinding.buttonSave.visibility = View.VISIBLE
                leftTimerRunning = true
                SharedPref(activityContext).saveAppStringPref("isPaused", "true")
                SharedPref(activityContext).saveAppStringPref("currentClick", activityContext.getString(R.string.sleep))
                appService?.startService()
            }
        }
    }

    fun updateLeftTimerValue(updatedValue: String) {
        EvtevexLogger.showLog("Sleep:", "else updateLeftTimerValue$updatedValue")
        // "00:00:00" leaves the save button as it is, so a zero value alone cannot enable saving.
        if (updatedValue != "00:00:00") {
            viewBinding.buttonSave.setTextColor(activityContext.resources.getColor(R.color.black))
            viewBinding.buttonSave.setBackgroundResource(R.drawable.round_yellow_background)
            viewBinding.buttonSave.isEnabled = true
        }
        // The keypad value is stored in milliseconds, the same unit that the ticking task adds to.
        val timeInMilliseconds = Constants.convertTimeToMilliseconds(updatedValue)
        try {
            leftTimerLiveData.postValue(timeInMilliseconds)
            elapsedLeftTime = timeInMilliseconds
        } catch (exc: Exception) {
        }
    }

    fun startLeftTimer() {
        if (leftTimerRunning) {
            return
        }
        leftTimer = Timer()
        // Resumes from the saved millisecond count when one exists; otherwise counting continues
        // from the current elapsedLeftTime.
        val timeValue = SharedPref(activityContext).getAppStringPref("timerData")
        EvtevexLogger.showLog("Application status", "startLeftTimer: $timeValue")
        if (timeValue != "" && timeValue != "0") {
            elapsedLeftTime = timeValue!!.toLong()
        }
        // The first tick comes after one second and then once per second; from a saved "65000" the
        // posted values are 66000, 67000 and so on.
        leftTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                elapsedLeftTime += 1000
                leftTimerLiveData.postValue(elapsedLeftTime)
            }
        }, 1000, 1000)
        // Stores the count it resumed from, so a later start continues from there.
        SharedPref(activityContext).saveAppStringPref("timerData", elapsedLeftTime.toString())
        // Records the moment of this start alongside the count.
        SharedPref(activityContext).saveAppStringPref(
            "previousTimeStamp",
            TimerUtility.convertTime().toString()
        )
    }

    fun stopLeftTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, which is why startLeftTimer
        // always creates a new one.
        leftTimer?.cancel()
        leftTimer?.purge()
        leftTimer = null
        leftTimerRunning = false
    }

    /**
     * Cancelling here keeps the task from posting to leftTimerLiveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        leftTimer?.cancel()
        leftTimer = null
        super.onCleared()
    }

    /**
     * Expects either "00:00:00" or a millisecond count such as "65000", which is first formatted
     * for display. Unlike the other overload it leaves leftTimerRunning alone, because the caller
     * has already paused.
     */
    fun stopLeftTimer(value: String) {
        if (value == "00:00:00") {
            updateLeftTimerValue(value)
        } else {
            updateLeftTimerValue(Constants.formatElapsedTime(value.toLong()))
        }
        leftTimer?.cancel()
        leftTimer?.purge()
        leftTimer = null
    }

    override  fun onResultReceive(res: String, type: String, message: String) {
        // Uses the overload without the row id, and that URL is what gets kept in local sleep
        // storage.
        val url = RequestsSend().sendSleepData(selected_time, current_milliseconds)
        val saveDataLocally = SaveDataLocally()
        saveDataLocally.saveInSleepStorage(activityContext, url)
        EvtevexLogger.showLog("Sleep:", "Save Locally::$url")
        viewModelScope.launch {
            try {
                // Links the server message to the row id created when saving; the non-null
                // assertion on "user_email" throws into the catch when that preference is missing.
                val evtevexData = EvtevexDataEntity(0, message, current_row,
                    SharedPref(activityContext).getAppStringPref("user_email")!!)
                repo.insertInTable(evtevexData)
                // Pops twice so the user leaves both this screen and the one beneath it.
                activityContext.supportFragmentManager.popBackStack()
                activityContext.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                // On any failure the "timer" preference is set to "stop" and MainActivity is
                // started again while the current one finishes.
                SharedPref(activityContext).saveAppStringPref("timer", "stop")
                val intent = Intent(activityContext, MainActivity::class.java)
                activityContext.startActivity(intent)
                activityContext.finish()
            }
        }
    }

    /**
     * Takes a total in milliseconds; in the running branch, however, the count is read from the
     * "timerData" preference rather than from this field.
     */
    fun updateDifference(totalTimeInMs: Long) {
        timerData = totalTimeInMs.toString()
        EvtevexLogger.showLog("Application status", "updateDifference RESUME:->" + timerData)
        resumeTimer()
    }

    private fun resumeTimer(){
        isPaused = SharedPref(activityContext).getAppStringPref("isPaused")
        initialState(timerData, isPaused)
    }

    val foregroundOnlyServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d("Sleep:", "onServiceConnected()")
            // The cast works only with the binder AppService hands out; any other binder type
            // throws ClassCastException.
            val binder = service as AppService.LocalBinder
            appService = binder.appService
            foregroundOnlyServiceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d("Sleep:", "onServiceDisconnected()")
            appService = null
            foregroundOnlyServiceBound = false
        }
    }

}
