/*
 * Logs a diaper change (pee, poo or both) by sending it and then saving the result locally and in
 * the repository. loadData must run first, because it stores the activity and binding that every
 * handler reads. The three type handlers set the numeric value and type string and swap the button
 * images. onButtonClicked refuses to send when the table is full; otherwise it sends the chosen
 * value with a fresh row id and timestamp. SendMessage then calls back onResultReceive, which
 * stores the record and closes the screen.
 */
package com.evtevex.mymedela.live.ui.diaper

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentDiaperBinding
import com.evtevex.mymedela.live.db.EvtevexDataEntity
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.RequestsSend
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.SendMessage
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage
import java.util.UUID
import kotlinx.coroutines.launch

class DiaperViewModel(val repo: RepoInteractor) : ViewModel(), IOHandleMessage {
    /**
     * Set only by loadData; a handler that runs before loadData throws on this lateinit access.
     */
    lateinit var activityContext: MainActivity
    /**
     * Assigned in onButtonClicked and read in onResultReceive, so the callback depends on a send
     * having set them first.
     */
    lateinit var current_row: String
    lateinit var current_milliseconds: String
    private lateinit var viewBinding: FragmentDiaperBinding
    /**
     * Paired with valuetype: 1 is pee, 2 is poo and 3 is both, with pee as the default.
     */
    var value = 1
    /**
     * Holds "save" for 2000 ms after a send starts; onPooClick ignores taps while it does.
     */
    var clickAction: String = "none"
    var valuetype = "pee"
    fun loadData(context: MainActivity,binding: FragmentDiaperBinding) {
        activityContext = context
        viewBinding = binding

        Glide.with(activityContext)
            .load(R.raw.loader).into(viewBinding.updateProgressBar)
        // Both loading views start hidden and become visible only while a send is in flight.
        viewBinding.loading.visibility = View.GONE
        viewBinding.updateProgressBar.visibility = View.GONE
        viewBinding.layout_2.requestFocus()

        Constants.addNvDialFeature(
            viewBinding.layout_2,activityContext
        )
    }

    fun onButtonClicked() {
        viewModelScope.launch {
            val countData = repo.getCount()
            // With 50 rows stored, the dialog is shown and nothing is sent; with 49 rows, the send
            // goes ahead.
            if (countData >= 50) {
                Constants.createOfflineShowDialog(
                    activityContext,
                    activityContext.getString(R.string.row_error),
                    (activityContext.getString(R.string.row_error_desc)),
                    activityContext.getString(R.string.ok_button_label),
                    activityContext.getString(R.string.empty)
                )
            } else {
                Log.v("SAVE", "Button click-" + value)
                clickAction = "save"
                viewBinding.updateProgressBar.visibility = View.VISIBLE
                viewBinding.loading.visibility = View.VISIBLE
                // Each send gets a new UUID and millisecond timestamp; onResultReceive reuses both
                // for the stored records.
                current_row = UUID.randomUUID().toString()
                current_milliseconds = System.currentTimeMillis().toString()
                // Passing this view model as the handler routes the reply to onResultReceive.
                SendMessage(
                    activityContext,
                    RequestsSend().sendDiaperData(
                        value,
                        current_row, current_milliseconds
                    ), this@DiaperViewModel, ""
                ).start()
                Handler(Looper.getMainLooper()).postDelayed({
                    clickAction = "none"
                }, 2000)

            }
        }
    }

    fun onPeeClick() {
        value = 1
        valuetype =  "pee"
        viewBinding.pee.setBackgroundResource(R.drawable.ic_pee_active)
        viewBinding.poo.setBackgroundResource(R.drawable.ic_poo)
        viewBinding.both.setBackgroundResource(R.drawable.ic_peepooboth)
    }

    fun onPooClick() {
        // The 300 ms delay lets a tap that lands just after a save see clickAction as "save", so
        // the selection stays as it was.
        Handler(Looper.getMainLooper()).postDelayed({
            Log.v("82", "Button onPooClick-" +clickAction)
            if (clickAction == "none") {
                value = 2
                valuetype =  "poo"
                activityContext.runOnUiThread {
                    viewBinding.pee.setBackgroundResource(R.drawable.ic_pee)
                    viewBinding.poo.setBackgroundResource(R.drawable.ic_poo_active)
                    viewBinding.both.setBackgroundResource(R.drawable.ic_peepooboth)
                }
            }
        }, 300);

    }

    fun onBothClick() {
        value = 3
        valuetype =  "both"
        viewBinding.pee.setBackgroundResource(R.drawable.ic_pee)
        viewBinding.poo.setBackgroundResource(R.drawable.ic_poo)
        viewBinding.both.setBackgroundResource(R.drawable.ic_peepooboth_active)

    }


    override fun onResultReceive(result: String, type: String, message: String) {
        //Save data at local storage
        val saveDataLocally = SaveDataLocally()
        // The local record is built from the type string and the timestamp of the latest send, not
        // from the numeric value.
        val diaperData = RequestsSend().sendDiaperData(valuetype,current_milliseconds)
        saveDataLocally.saveInDiaperStorage(activityContext,diaperData)
        EvtevexLogger.showLog("Diaper:", "Save Locally::$diaperData")


        viewModelScope.launch {
            try {
                val evtevexDataEntity = EvtevexDataEntity(
                    0,
                    message,
                    current_row,
                    SharedPref(activityContext).getAppStringPref("user_email")!!
                )
                repo.insertInTable(evtevexDataEntity)
                // Leaves the diaper screen only after the insert succeeds.
                activityContext.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                // On any failure, the timer preference is set to stop and MainActivity is
                // restarted, so the current instance is finished.
                SharedPref(activityContext).saveAppStringPref("timer","stop")
                val intent = Intent(activityContext, MainActivity::class.java)
                activityContext.startActivity(intent)
                activityContext.finish()
            }
        }
    }


}
