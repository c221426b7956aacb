/*
 * Records one bottle feeding from a fragment's screen. loadData must run first, because every
 * other method uses the activity and binding it stores. The three type handlers keep the numeric
 * `value` and the text `valuetype` in step. The amount comes from the amount dialog through
 * updateMlValue. onButtonClicked checks the stored row count and the amount, then starts a
 * SendMessage built from those choices. A zero amount goes through a dialog whose onReceive sends
 * "0" instead. Replies arrive in onResultReceive, which saves the entry locally and in the
 * repository, then pops the fragment.
 */
package com.evtevex.mymedela.live.ui.bottlefeeding

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentBottleFeedingBinding
import com.evtevex.mymedela.live.db.EvtevexDataEntity
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.amountselect.MlDialog
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.RequestsSend
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.SendMessage
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.appinterfaces.ErrorHandleMessage
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage
import java.util.UUID
import kotlinx.coroutines.launch

class BottleFeedingViewModel(private val repo: RepoInteractor) : ViewModel(), IOHandleMessage,
    ErrorHandleMessage {
    private lateinit var viewBinding: FragmentBottleFeedingBinding
    private lateinit var activityContext: MainActivity
    /**
     * Set to a fresh UUID just before each send and read back in onResultReceive, so the stored
     * row carries the same id as the sent message.
     */
    lateinit var current_row: String
    /**
     * Send time in epoch milliseconds as text, set beside current_row and reused when the local
     * bottle record is built.
     */
    lateinit var current_milliseconds: String
    var MlTime = ""
    val mlDataLiveData = MutableLiveData<String>()
    /**
     * Type code paired with valuetype: 1 for breast milk, 2 for formula and 3 for mix, as the
     * click handlers assign them.
     */
    var value = 1
    var valuetype = "breast milk"


    /**
     * postValue hands the value to observers on the main thread, so this can be called from any
     * thread. MlTime changes at once, but observers see the new value slightly later.
     */
    fun updateMlTimerValue(updatedValue: String) {
        mlDataLiveData.postValue(updatedValue)
        MlTime = updatedValue
    }

    /**
     * Holds "mlClick" for two seconds after the amount dialog opens; onMixClick ignores clicks
     * while it does.
     */
    var clickAction="none"
    fun loadData(context: MainActivity, binding: FragmentBottleFeedingBinding) {
        this.activityContext = context
        this.viewBinding = binding
        Glide.with(activityContext).load(com.evtevex.mymedela.live.R.raw.loader)
            .into(binding.updateProgressBar)
        // Fills the field from the "metric" preference; the value is taken as stored.
        viewBinding.tilWeight.setText(SharedPref(activityContext).getAppStringPref("metric"))

        viewBinding.updateProgressBar.visibility = View.GONE
        viewBinding.loading.visibility = View.GONE
        viewBinding.layout_2.requestFocus()
        Constants.addNvDialFeature(viewBinding.layout_2, activityContext)
    }
    /**
     * Passes the tag that updateMlValue stored as the selected position, so the dialog receives
     * the last choice.
     */
    fun mlClick() {
        clickAction = "mlClick"
        MlDialog(
            activityContext,
            this, viewBinding.mli.tag.toString(), "bottle"
        ).show()
        // Example: mlClick at 0 ms, then a mix click at 100 ms is checked at 400 ms, sees
        // "mlClick" and is ignored; after 2000 ms mix clicks work again.
        Handler(Looper.getMainLooper()).postDelayed({
            clickAction = "none"
        }, 2000)
    }


    fun onBreastMilkClick() {
        valuetype = "breast milk"
        value = 1
        viewBinding.formula.setBackgroundResource(R.drawable.ic_formula)
        viewBinding.mix.setBackgroundResource(R.drawable.ic_mix)
        viewBinding.breastMilk.setBackgroundResource(R.drawable.ic_breastfeedingactive)
    }

    fun onMixClick() {
        // Delayed so that a click that opened the amount dialog does not also select "mix"
        Handler(Looper.getMainLooper()).postDelayed({
            if(clickAction == "none") {

                valuetype = "mix"
                value = 3
                activityContext.runOnUiThread {
                    viewBinding.formula.setBackgroundResource(R.drawable.ic_formula)
                    viewBinding.mix.setBackgroundResource(R.drawable.ic_mixactive)
                    viewBinding.breastMilk.setBackgroundResource(R.drawable.ic_breastfeeding_black)
                }
            }
        }, 300)
    }

    fun onFormulaClick() {
        valuetype = "formula"
        value = 2
        viewBinding.formula.setBackgroundResource(R.drawable.ic_formulaactive)
        viewBinding.mix.setBackgroundResource(R.drawable.ic_mix)
        viewBinding.breastMilk.setBackgroundResource(R.drawable.ic_breastfeeding_black)
    }
    fun onButtonClicked() {
        viewModelScope.launch {
            val dbCount = repo.getCount()
            EvtevexLogger.showLog("Feeding:", "onButtonClicked: $dbCount")
            val currentDbCount = repo.getCount()
            // Local storage is limited to 50 unsent rows
           if (currentDbCount >= 50) {
                Constants.createOfflineShowDialog(
                    activityContext,
                    activityContext.getString(R.string.row_error),
                    activityContext.getString(R.string.row_error_desc),
                    activityContext.getString(R.string.ok_button_label),
                    activityContext.getString(R.string.empty)
                )
                return@launch
            }

            // Only the exact texts "0" and "0.00" count as no amount. Any other text, such as
            // "0.0", goes straight to sending.
            if (viewBinding.mli.text.toString() == "0" || viewBinding.mli.text.toString() == "0.00") {
                Constants.createAddAmountDialog(
                    activityContext,
                    activityContext.getString(R.string.add_amount),
                    activityContext.getString(R.string.save_without_save), this@BottleFeedingViewModel
                )
            } else {
                // The loader stays visible until onResultReceive pops the fragment or restarts the
                // activity.
                viewBinding.updateProgressBar.visibility = View.VISIBLE
                viewBinding.loading.visibility = View.VISIBLE
                current_row = UUID.randomUUID().toString()
                current_milliseconds = System.currentTimeMillis().toString()
                SendMessage(
                    activityContext,
                    RequestsSend().sendBottleData(
                        value,
                        activityContext, viewBinding.mli.text.toString(),
                        current_row, current_milliseconds
                    ), this@BottleFeedingViewModel, ""
                ).start()
            }

        }
    }


    /**
     * The shown text and the selected position are stored separately; mlClick later reads the
     * position back from the tag.
     */
    fun updateMlValue(updatedValue: String, selected_pos: String) {
        viewBinding.mli.setText(updatedValue)
        viewBinding.mli.tag = selected_pos
    }
    /**
     * Builds the local record from the current valuetype, not the one at send time. A type change
     * between the send and the reply is therefore saved. The inserted entity keeps the reply
     * message under current_row.
     */
    override fun onResultReceive(res: String, type: String, message: String) {
        viewModelScope.launch {
            try {
                val values = RequestsSend().sendBottleData(valuetype, current_milliseconds)
                SaveDataLocally().saveInBottleStorage(activityContext, values)
                EvtevexLogger.showLog("Feeding:", "Save Locally::$values")
                repo.insertInTable(
                    EvtevexDataEntity(
                        0,
                        message,
                        current_row,
                        SharedPref(activityContext).getAppStringPref("user_email")!!
                    )
                )

                  activityContext.supportFragmentManager.popBackStack()
            } catch (e: java.lang.Exception) {
                // Restart the main screen if saving or navigating back fails
                SharedPref(activityContext).saveAppStringPref("timer", "stop")
                val intent = Intent(activityContext, MainActivity::class.java)
                activityContext.startActivity(intent)
                activityContext.finish()
            }

        }

    }
    /**
     * Called when the user chooses to save without an amount. It repeats the send path of
     * onButtonClicked with amount "0" and then closes the dialog.
     */
    override fun onReceive(dialog: Dialog) {
        viewBinding.updateProgressBar.visibility = View.VISIBLE
        viewBinding.loading.visibility = View.VISIBLE
        current_row = UUID.randomUUID().toString()
        current_milliseconds = System.currentTimeMillis().toString()
        SendMessage(
            activityContext,
            RequestsSend().sendBottleData(
                value, activityContext,
                "0", current_row, current_milliseconds
            ), this, ""
        ).start()
        dialog.dismiss()
    }
}
