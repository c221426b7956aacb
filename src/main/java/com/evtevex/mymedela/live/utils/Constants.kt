package com.evtevex.mymedela.live.utils

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.InputDeviceCompat
import androidx.core.view.ViewConfigurationCompat
import com.evtevex.mymedela.live.EvtevexApplication
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.utils.appinterfaces.ErrorHandleMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared values and helpers of the watch screens: the picker and amount lists, time and date
 * conversions, rotary scrolling and the message dialogs.
 */
object Constants {

    /** The phone's date format ("date" of each stored record). */
    private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    private var durationDialog: Dialog? = null

    /** Two-digit labels 00 to 59 of the hour, minute and second pickers. */
    val timerValue: Array<String> = Array(60) { "%02d".format(Locale.US, it) }

    /** Amounts offered in millilitres (metric "ml"), 0 to 300 by 10. */
    val mlValue: Array<String> = Array(31) { (it * 10).toString() }

    /** Amounts offered in ounces, 0.00 to 10.00 by 0.25. */
    val ozValue: Array<String> = Array(41) { "%.2f".format(Locale.US, it * 0.25) }

    /** Scrolls the view with the watch's rotary input. */
    fun addNvDialFeature(view: ScrollView, context: Context) {
        addRvDialFeature(view, context)
    }

    fun addRvDialFeature(view: View, context: Context) {
        view.setOnGenericMotionListener { v, event ->
            if (event.action == MotionEvent.ACTION_SCROLL &&
                event.isFromSource(InputDeviceCompat.SOURCE_ROTARY_ENCODER)
            ) {
                val delta = -event.getAxisValue(MotionEvent.AXIS_SCROLL) *
                        ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(context), context)
                v.scrollBy(0, Math.round(delta))
                true
            } else false
        }
    }

    /**
     * Steps the picker by one value per rotary detent, scrolling its wheel by one of its three rows
     * as a drag would, so its value-change listener hears of it.
     */
    fun addNpDialFeature(picker: NumberPicker, context: Context) {
        picker.setOnGenericMotionListener { _, event ->
            if (event.action == MotionEvent.ACTION_SCROLL &&
                event.isFromSource(InputDeviceCompat.SOURCE_ROTARY_ENCODER)
            ) {
                val step = if (event.getAxisValue(MotionEvent.AXIS_SCROLL) < 0) 1 else -1
                picker.scrollBy(0, step * picker.height / 3)
                true
            } else false
        }
    }

    /** "HH:MM:SS" (the screen's "SS:MM:HH" in Arabic) of a duration in milliseconds. */
    fun formatElapsedTime(milliseconds: Long): String {
        val total = milliseconds / 1000
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val seconds = total % 60
        return if (EvtevexApplication.sDefSystemLanguage == "ar")
            "%02d:%02d:%02d".format(Locale.US, seconds, minutes, hours)
        else "%02d:%02d:%02d".format(Locale.US, hours, minutes, seconds)
    }

    /** Seconds of a time text: "dialog" is always HH:MM:SS, "screen" as formatElapsedTime shows it. */
    fun convertTimeToSeconds(time: String, type: String): Int {
        val parts = time.split(":").map { it.trim().toInt() }
        return if (type == "screen" && EvtevexApplication.sDefSystemLanguage == "ar")
            parts[2] * 3600 + parts[1] * 60 + parts[0]
        else parts[0] * 3600 + parts[1] * 60 + parts[2]
    }

    fun convertTimeToMilliseconds(time: String): Long {
        return convertTimeToSeconds(time, "dialog") * 1000L
    }

    fun convertMilliSecondsToSeconds(milliseconds: Long): Int {
        return (milliseconds / 1000).toInt()
    }

    /** A duration in seconds as HH:MM:SS. */
    fun convertSeconds(seconds: Int, context: Context): String? {
        return "%02d:%02d:%02d".format(Locale.US, seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    fun checkStringContainsAlphabet(value: String): Boolean {
        return value.any { it.isLetter() }
    }

    /** The phone's date text of a time in milliseconds (given as text). */
    fun formatMilliSeconds(milliseconds: String): String {
        return SimpleDateFormat(DATE_FORMAT, Locale.US).format(Date(milliseconds.toLong()))
    }

    fun formatDateToMilliSeconds(date: String): Long {
        return SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date)!!.time
    }

    /** "Just Now" within the first minute after the date, else the minutes since. */
    fun calculateLastTime(date: String): String {
        val minutes = (System.currentTimeMillis() - formatDateToMilliSeconds(date)) / 60000
        return if (minutes < 1) "Just Now" else minutes.toString()
    }

    /** How long ago the date was, in minutes, hours or days. */
    fun getDurationChange(date: String, context: Context): String {
        val minutes = (System.currentTimeMillis() - formatDateToMilliSeconds(date)) / 60000
        return when {
            minutes < 60 -> context.getString(R.string.minutes_ago, minutes)
            minutes < 24 * 60 -> context.getString(R.string.hours_ago, minutes / 60)
            else -> context.getString(R.string.days_ago, minutes / (24 * 60))
        }
    }

    /** The class name of the activity on top of this app's task, or "". */
    fun getActiveActivity(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.appTasks.firstOrNull()?.taskInfo?.topActivity?.className ?: ""
    }

    fun isOpened(): Boolean {
        return durationDialog?.isShowing == true
    }

    fun createDurationShowDialog(context: Context, title: String, desc: String, button: String, cancel: String) {
        durationDialog = showDialog(context, title, desc, button, cancel, null)
    }

    fun createOfflineShowDialog(context: Context, title: String, desc: String, button: String, cancel: String) {
        showDialog(context, title, desc, button, cancel, null)
    }

    /** Asks before saving without an amount: the button hands the dialog to the callback. */
    fun createAddAmountDialog(context: Context, title: String, button: String, callback: ErrorHandleMessage) {
        showDialog(context, title, "", button, "", callback)
    }

    private fun showDialog(context: Context, titleText: String, descText: String, button: String,
                           cancelButton: String, callback: ErrorHandleMessage?): Dialog {
        val dialog = Dialog(context, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.custom_dialog_duration_error)
        val title = dialog.findViewById<TextView>(R.id.title)
        val desc = dialog.findViewById<TextView>(R.id.desc)
        val buttonLine = dialog.findViewById<RelativeLayout>(R.id.button)
        val cancelLine = dialog.findViewById<RelativeLayout>(R.id.cancel_button)
        title.text = titleText
        desc.text = descText
        desc.visibility = if (descText == "") View.GONE else View.VISIBLE
        dialog.findViewById<TextView>(R.id.btn).text = button
        dialog.findViewById<TextView>(R.id.cancel).text = cancelButton
        cancelLine.visibility = if (cancelButton == "") View.GONE else View.VISIBLE
        buttonLine.setOnClickListener {
            if (callback != null) callback.onReceive(dialog) else dialog.dismiss()
        }
        cancelLine.setOnClickListener { dialog.dismiss() }
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.show()
        return dialog
    }
}
