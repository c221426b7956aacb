/*
 * Builds and shows a full-screen dialog. Its two confirm targets, the Button btn and the
 * RelativeLayout button, both clear eight timer keys from SharedPref and then hand the still-open
 * dialog to the ErrorHandleMessage callback. The cancel text only dismisses the dialog. Each call
 * creates a new Dialog, and nothing is kept between calls.
 */
package com.evtevex.mymedela.live.utils

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.utils.appinterfaces.ErrorHandleMessage

class AppErrorDialog {
    fun createAndShowDialog(
        context: Activity?,
        button: String,
        cancel_button: String,
        callback: ErrorHandleMessage
    ) {
        // The !! throws on a null context before any view is inflated, so callers must pass a live
        // Activity.
        val dialog = Dialog(context!!, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.custom_dialog_tracking_error)
        val cancel: TextView = dialog.findViewById(R.id.cancel)
        val btnClose = dialog.findViewById<RelativeLayout>(R.id.button)
        val btn = dialog.findViewById<Button>(R.id.btn)
        // The dialog is not dismissed here. Closing it is left to callback.onReceive, which runs
        // only after all eight keys are cleared.
        btn.setOnClickListener {
            SharedPref(context).clearData("timerType")
            SharedPref(context).clearData("timerData")
            SharedPref(context).clearData("previousTimeStamp")
            SharedPref(context).clearData("isPaused")
            SharedPref(context).clearData("leftTimerData")
            SharedPref(context).clearData("rightTimerData")
            SharedPref(context).clearData("isPausedLeft")
            SharedPref(context).clearData("isPausedRight")
            callback.onReceive(dialog)
        }
        val sv = dialog.findViewById<ScrollView>(R.id.layout)
        btn.text = button
        cancel.text = cancel_button
        sv.requestFocus()
        Constants.addNvDialFeature(sv,context)

        // This uses the same key list and callback as btn, so a tap on either view gives the same
        // result. A change to one list must be mirrored in the other.
        btnClose.setOnClickListener {
            SharedPref(context).clearData("timerType")
            SharedPref(context).clearData("timerData")
            SharedPref(context).clearData("previousTimeStamp")
            SharedPref(context).clearData("isPaused")
            SharedPref(context).clearData("leftTimerData")
            SharedPref(context).clearData("rightTimerData")
            SharedPref(context).clearData("isPausedLeft")
            SharedPref(context).clearData("isPausedRight")
            callback.onReceive(dialog)
        }
        cancel.visibility = RelativeLayout.VISIBLE
        // Cancel only dismisses the dialog; the stored timer keys are left as they are.
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        val lp = dialog.window!!.attributes
        // The window size is set before show, so the dialog opens already stretched to
        // MATCH_PARENT in both directions.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.attributes = lp
        dialog.show()
    }
}
