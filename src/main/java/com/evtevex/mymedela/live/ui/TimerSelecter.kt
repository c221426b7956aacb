/*
 * Shows a dialog with three NumberPickers for hours, minutes and seconds, seeded from a
 * colon-separated time string. Picker listeners copy each new value into the hours, minutes and
 * seconds fields and highlight the active picker. Saving formats those fields as HH:MM:SS,
 * converts the text to a count and checks it against a per-screen limit. Over the limit, an error
 * dialog appears, and its OK button sets the pickers to the limit. Otherwise the converted
 * milliseconds are stored in SharedPref, the text goes to the view model matching screen_type, and
 * the dialog closes.
 */
package com.evtevex.mymedela.live.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.evtevex.mymedela.live.EvtevexApplication
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.ui.breastFeeding.BreastFeedingViewModel
import com.evtevex.mymedela.live.ui.pumping.PumpingViewModel
import com.evtevex.mymedela.live.ui.sleep.SleepViewModel
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.SwipeDismissScrollViewTouchListener

/**
 * viewModel is cast on save, so it must be a SleepViewModel for "sleep", a PumpingViewModel for
 * "pumping" or a BreastFeedingViewModel for "breast", or the cast throws. Any other screen_type
 * makes save do nothing. leftTimer is only read on the "breast" path, where it picks the left or
 * right timer.
 */
class TimerSelecter(context: Context, private val timerText: String, private val viewModel: ViewModel, val screen_type: String, private val leftTimer:Boolean) : Dialog(context) {

    /**
     * Set to "hour", "min" or "sec" by the value-change listeners to record which picker last
     * changed.
     */
    var type: String = "main"
    /**
     * These three fields, not the pickers, are what save formats. They are set from timerText in
     * onCreate, by each picker's value-change listener, and by selectValue after a limit error.
     */
    var hours: Int = 0
    var minutes: Int = 0
    var seconds: Int = 0

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_number_picker)
        val hour = findViewById<NumberPicker>(R.id.hour)
        val min = findViewById<NumberPicker>(R.id.min)
        val sec = findViewById<NumberPicker>(R.id.sec)
        val btn_save_rl = findViewById<LinearLayout>(R.id.button_save_rl)
        val btn_save = findViewById<Button>(R.id.button_save)
        val layout = findViewById<ScrollView>(R.id.layout)
        val sec_view = findViewById<LinearLayout>(R.id.picker_sec)
        val min_view = findViewById<LinearLayout>(R.id.picker_min)
        val hour_view = findViewById<LinearLayout>(R.id.picker_hour)
        var edit_request = findViewById<EditText>(R.id.edit_request)
        setonClickTouchListener(hour_view, min_view, sec_view, hour, min, sec, layout, edit_request)
        Constants.addNpDialFeature(hour, getContext())
        Constants.addNpDialFeature(min, getContext())
        Constants.addNpDialFeature(sec, getContext())
        // Hours run from 0 to 24 so that 24:00:00, the sleep limit applied by selectValue, can be
        // shown.
        hour.maxValue = 24
        hour.minValue = 0
        min.maxValue = 59
        min.minValue = 0
        sec.maxValue = 59
        sec.minValue = 0
        // All three pickers share one label array, so Constants.timerValue needs at least 60
        // entries, the size of the minute and second ranges.
        hour.displayedValues = Constants.timerValue
        min.displayedValues = Constants.timerValue
        sec.displayedValues = Constants.timerValue
        // Focus goes to the hidden edit field so that no picker starts out focused.
        edit_request.requestFocus()
        // timerText must split into at least three parts that all parse as Int, or destructuring
        // or toInt throws. For example, "01:02:03" in Arabic gives seconds 1, minutes 2 and hours
        // 3, while other languages give hours 1, minutes 2 and seconds 3.
        if ((EvtevexApplication.sDefSystemLanguage == "ar")) {
            // In Arabic the timer text is ordered seconds:minutes:hours
            val (sec1, min1, hour1) = timerText.split(":")
            hour.value = hour1.toInt()
            min.value = min1.toInt()
            sec.value = sec1.toInt()

            hours = hour1.toInt()
            minutes = min1.toInt()
            seconds = sec1.toInt()
        } else {
            val (hour1, min1, sec1) = timerText.split(":")
            hour.value = hour1.toInt()
            min.value = min1.toInt()
            sec.value = sec1.toInt()
            hours = hour1.toInt()
            minutes = min1.toInt()
            seconds = sec1.toInt()
        }

        // selectionDividerHeight exists only from API 29 (Q), so older devices keep the default
        // divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hour.selectionDividerHeight = 0
            min.selectionDividerHeight = 0
            sec.selectionDividerHeight = 0
        }
        // These listeners are attached after the seeding above, and setting values from code does
        // not fire value-change listeners anyway, so the seeded fields stand until the user moves
        // a picker.
        setonTouchListener(hour, min, sec, layout)
        setonValueChangeListener(hour, min, sec, layout)

        // The time is built from the fields, not read from the pickers. For example, hours 1,
        // minutes 5 and seconds 9 give "01:05:09", which is converted in "dialog" mode and then
        // routed by screen_type.
        btn_save.setOnClickListener {
            var updatedTime: String = "00:00:00"
            updatedTime = "%02d:%02d:%02d".format(hours, minutes, seconds)
            var selected_time: Int = 0

            selected_time = Constants.convertTimeToSeconds(updatedTime, "dialog")
            if (screen_type == "sleep") {
                performSleepAction(selected_time, hour, min, sec, updatedTime)
            } else if (screen_type == "pumping") {
                performPumpAction(selected_time, hour, min, sec, updatedTime)
            } else if (screen_type == "breast") {
                performBreastFeedingAction(selected_time, hour, min, sec, updatedTime)
            }

        }
        // The row around the save button runs the same steps as the button itself, so a tap on
        // either saves.
        btn_save_rl.setOnClickListener {
            var updatedTime: String = "00:00:00"
            updatedTime = "%02d:%02d:%02d".format(hours, minutes, seconds)
            var selected_time: Int = 0

            selected_time = Constants.convertTimeToSeconds(updatedTime, "dialog")

            if (screen_type == "sleep") {
                performSleepAction(selected_time, hour, min, sec, updatedTime)
            } else if (screen_type == "pumping") {
                performPumpAction(selected_time, hour, min, sec, updatedTime)
            } else if (screen_type == "breast") {
                performBreastFeedingAction(selected_time, hour, min, sec, updatedTime)
            }

        }


    }

    /**
     * Tapping a picker's row highlights that picker, a swipe on the scroll view closes the dialog,
     * and a plain tap on the scroll view clears every highlight.
     */
    private fun setonClickTouchListener(hour_view: LinearLayout, min_view: LinearLayout, sec_view: LinearLayout, hour: NumberPicker, min: NumberPicker, sec: NumberPicker, layout: ScrollView, edit_request: EditText) {

        hour_view.setOnClickListener {
            layout.clearFocus()
            hourData(hour, min, sec)

        }

        min_view.setOnClickListener {
            layout.clearFocus()
            minData(hour, min, sec)


        }

        sec_view.setOnClickListener {
            layout.clearFocus()
            secData(hour, min, sec)


        }
        // Only onSwipeDismiss acts, by closing this dialog; onScroll just logs.
        layout.setOnTouchListener(SwipeDismissScrollViewTouchListener(getContext(),
                object : SwipeDismissScrollViewTouchListener.OnSwipeDismissListener {
                    override fun onSwipeDismiss(view: View?) {
                        Log.v("Feeding:", "1 onSwipeDismiss")
                        this@TimerSelecter.dismiss()
                    }

                    override fun onScroll(distanceY: Float) {
                        Log.v("Feeding:", "2 onScroll")
                    }
                })
        )

        // Besides clearing the backgrounds, this hands focus back to the edit field, so no picker
        // stays focused after a tap outside them.
        layout.setOnClickListener {
            EvtevexLogger.showLog("Pumping:", "onTouch")
            clearAll(hour, min, sec)
            hour.clearFocus()
            min.clearFocus()
            sec.clearFocus()
            edit_request.requestFocus()

        }
    }

    /**
     * The limit is 86400, the count for 24:00:00, and exactly that value is allowed. Over the
     * limit, the error dialog opens and this dialog stays open. Otherwise the milliseconds are
     * stored under "timerData" and the text is passed to updateLeftTimerValue. updatedTime must be
     * non-null here because of the !!.
     */
    private fun performSleepAction(selected_time: Int, hour: NumberPicker, min: NumberPicker, sec: NumberPicker, updatedTime: String?) {
        if (selected_time > 86400) {
            createDurationShowDialog(context, getContext().getString(R.string.duration), getContext().getString(R.string.duration_hour_desc), getContext().getString(R.string.ok_button_label), getContext().getString(R.string.empty), hour, min, sec, "sleep")

        } else {
            val time_seconds: Long = Constants.convertTimeToMilliseconds(updatedTime!!)
            SharedPref(context).saveAppStringPref("timerData", time_seconds.toString())
            (viewModel as SleepViewModel).updateLeftTimerValue(updatedTime)
            this@TimerSelecter.dismiss()
        }
    }


    /**
     * The limit of 6000 equals 01:40:00, the value selectValue sets for this type. leftTimer
     * decides whether the milliseconds go under "leftTimerData" with updateLeftTimerValue or under
     * "rightTimerData" with updateRightTimerValue.
     */
    private fun performBreastFeedingAction(selected_time: Int, hour: NumberPicker, min: NumberPicker, sec: NumberPicker, updatedTime: String?) {
        if (selected_time > 6000) {
            createDurationShowDialog(context, getContext().getString(R.string.duration), getContext().getString(R.string.duration_desc), getContext().getString(R.string.ok_button_label), getContext().getString(R.string.empty), hour, min, sec, "breast")

        } else {
            if(leftTimer){
                val time_seconds: Long = Constants.convertTimeToMilliseconds(updatedTime!!)
                SharedPref(context).saveAppStringPref("leftTimerData", time_seconds.toString())
                (viewModel as BreastFeedingViewModel).updateLeftTimerValue(updatedTime)
            }else{
                val time_seconds: Long = Constants.convertTimeToMilliseconds(updatedTime!!)
                SharedPref(context).saveAppStringPref("rightTimerData", time_seconds.toString())
                (viewModel as BreastFeedingViewModel).updateRightTimerValue(updatedTime)
            }

            this@TimerSelecter.dismiss()
        }
    }


    /**
     * This uses the same 6000 limit as breastfeeding and the same "timerData" key as sleep, and
     * passes the type "pump" to the error dialog.
     */
    private fun performPumpAction(selected_time: Int, hour: NumberPicker, min: NumberPicker, sec: NumberPicker, updatedTime: String?) {
        if (selected_time > 6000) {
            createDurationShowDialog(context, getContext().getString(R.string.duration), getContext().getString(R.string.duration_desc), getContext().getString(R.string.ok_button_label), getContext().getString(R.string.empty), hour, min, sec, "pump")

        } else {
            val time_seconds: Long = Constants.convertTimeToMilliseconds(updatedTime!!)
            SharedPref(context).saveAppStringPref("timerData", time_seconds.toString())
            (viewModel as PumpingViewModel).updateLeftTimerValue(updatedTime)
            this@TimerSelecter.dismiss()
        }
    }

    /**
     * Each listener stores newVal in its field, which is what save reads later. It then moves the
     * highlight to the picker that changed.
     */
    private fun setonValueChangeListener(hour: NumberPicker, min: NumberPicker, sec: NumberPicker, layout: ScrollView) {
        hour.setOnValueChangedListener { numberPicker, oldVal, newVal ->
            type = "hour"
            hours = newVal
            layout.clearFocus()
            hourData(hour, min, sec)


        }
        min.setOnValueChangedListener { picker, oldVal, newVal ->
            type = "min"
            minutes = newVal
            layout.clearFocus()
            minData(hour, min, sec)

        }
        sec.setOnValueChangedListener { picker, oldVal, newVal ->
            type = "sec"
            seconds = newVal
            layout.clearFocus()
            secData(hour, min, sec)

        }


    }

    /**
     * On down, up or scroll events the touched picker is highlighted. The event is then passed on
     * to the picker's own onTouchEvent, whose result is returned, so the wheel still scrolls and
     * flings. The handler returns true only when view is null.
     */
    private fun setonTouchListener(hour: NumberPicker, min: NumberPicker, sec: NumberPicker, layout: ScrollView) {
        hour.setOnTouchListener { view, event ->
            var action = event?.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    layout.clearFocus()
                    hourData(hour, min, sec)
                }
                MotionEvent.ACTION_UP -> {
                    layout.clearFocus()
                    hourData(hour, min, sec)
                }
                MotionEvent.ACTION_SCROLL -> {
                    layout.clearFocus()
                    hourData(hour, min, sec)
                }
            }
            view?.onTouchEvent(event) ?: true
        }
        min.setOnTouchListener { view, event ->
            var action = event?.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    layout.clearFocus()
                    minData(hour, min, sec)
                }
                MotionEvent.ACTION_UP -> {
                    layout.clearFocus()
                    minData(hour, min, sec)
                }
                MotionEvent.ACTION_SCROLL -> {
                    layout.clearFocus()
                    minData(hour, min, sec)
                }
            }
            view?.onTouchEvent(event) ?: true
        }
        sec.setOnTouchListener { view, event ->
            var action = event?.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    layout.clearFocus()
                    secData(hour, min, sec)
                }
                MotionEvent.ACTION_UP -> {
                    layout.clearFocus()
                    secData(hour, min, sec)
                }
                MotionEvent.ACTION_SCROLL -> {
                    layout.clearFocus()
                    secData(hour, min, sec)
                }
            }
            view?.onTouchEvent(event) ?: true

        }
    }

    /**
     * Every picker loses focus and gets the unselected background, so no picker looks active.
     */
    private fun clearAll(hour: NumberPicker, min: NumberPicker, sec: NumberPicker) {
        EvtevexLogger.showLog("Pumping:", "All value chnage")
        hour.clearFocus()
        min.clearFocus()
        sec.clearFocus()
        hour.background = context.getDrawable(R.drawable.timer_unselected_bg)
        min.background = context.getDrawable(R.drawable.timer_unselected_bg)
        sec.background = context.getDrawable(R.drawable.timer_unselected_bg)

    }

    /**
     * Exactly one picker gets the selected background and focus, and the other two are reset.
     * minData and secData follow the same pattern for their own picker.
     */
    private fun hourData(hour: NumberPicker, min: NumberPicker, sec: NumberPicker) {
        EvtevexLogger.showLog("Pumping:", "hour_picker value chnage")
        hour.requestFocus()
        min.clearFocus()
        sec.clearFocus()
        hour.background = context.getDrawable(R.drawable.timer_selected_bg)
        min.background = context.getDrawable(R.drawable.timer_unselected_bg)
        sec.background = context.getDrawable(R.drawable.timer_unselected_bg)

    }

    private fun minData(hour: NumberPicker, min: NumberPicker, sec: NumberPicker) {
        EvtevexLogger.showLog("Pumping:", "min value chnage")
        hour.clearFocus()
        min.requestFocus()
        sec.clearFocus()
        hour.background = context.getDrawable(R.drawable.timer_unselected_bg)
        min.background = context.getDrawable(R.drawable.timer_selected_bg)
        sec.background = context.getDrawable(R.drawable.timer_unselected_bg)

    }

    /**
     * Unlike the other two helpers, this one also makes the hour picker focusable, including in
     * touch mode.
     */
    private fun secData(hour: NumberPicker, min: NumberPicker, sec: NumberPicker) {
        EvtevexLogger.showLog("Pumping:", "sec value chnage")
        hour.clearFocus()
        min.clearFocus()
        sec.requestFocus()
        hour.isFocusable = true
        hour.isFocusableInTouchMode = true
        hour.background = context.getDrawable(R.drawable.timer_unselected_bg)
        min.background = context.getDrawable(R.drawable.timer_unselected_bg)
        sec.background = context.getDrawable(R.drawable.timer_selected_bg)
    }

    /**
     * The error dialog fills the screen and hides its cancel button, so its only exit runs
     * selectValue. The TimerSelecter stays open afterwards, so the clamped time needs another
     * press of save to be stored.
     */
    fun createDurationShowDialog(context: Context, titletxt: String, desctxt: String, button: String, cancel_button: String, hour: NumberPicker, min: NumberPicker, sec: NumberPicker, type: String) {
        val dialog = Dialog(context, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.custom_dialog_duration_error)
        val button_line = dialog.findViewById<RelativeLayout>(R.id.button)
        val title = dialog.findViewById<TextView>(R.id.title)
        val desc = dialog.findViewById<TextView>(R.id.desc)
        val cancel_button_line = dialog.findViewById<RelativeLayout>(R.id.cancel_button)
        val btn_name = dialog.findViewById<TextView>(R.id.btn)
        val cancel_btn_name = dialog.findViewById<TextView>(R.id.cancel)
        btn_name.text = button
        title.text = titletxt
        desc.text = desctxt
        cancel_btn_name.text = cancel_button
        cancel_button_line.visibility = View.GONE

        // Both the button row and its text label lead to selectValue. The label first dismisses
        // the dialog, and selectValue dismisses it again.
        button_line.setOnClickListener {
            selectValue(type, hour, min, sec, dialog)

        }

        btn_name.setOnClickListener {
            dialog.dismiss()
            selectValue(type, hour, min, sec, dialog)
        }


        // The window's attributes are reapplied after setLayout makes the dialog match its parent
        // in both width and height. window is assumed non-null.
        val window = dialog.window
        val lp = window!!.attributes
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window!!.attributes = lp
        dialog.show()
    }

    /**
     * "sleep" clamps to 24:00:00 and any other type clamps to 01:40:00. Each equals its screen's
     * limit exactly, so the next save passes the check.
     */
    private fun selectValue(type: String,  hour: NumberPicker, min: NumberPicker, sec: NumberPicker, dialog: Dialog) {
        dialog.dismiss()
        if (type == "sleep") {
            hour.value = 24
            min.value = 0
            sec.value = 0
        } else {
            hour.value = 1
            min.value = 40
            sec.value = 0
        }
        // NumberPicker.setValue does not notify the value-change listener, so the fields are
        // copied from the pickers here. Without this, save would still use the over-limit time.
        hours = hour.value
        minutes = min.value
        seconds = sec.value
    }
}
