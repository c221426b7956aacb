/*
 * Holds the state behind the virtual storage screen. It sends the milk_storage request, keeps the
 * last matching response in passData, and publishes the summary for the chosen place through
 * liveData. loadData must run first because it sets activityContext and viewBinding, which the
 * other methods use. Replies arrive in onResultReceive, which hands the stored details to
 * updateData, and the fridge and freezer handlers recompute the summary from passData.
 */
package com.evtevex.mymedela.live.ui.virtualstorage

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bumptech.glide.Glide
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FragmentVirtualStorageBinding
import com.evtevex.mymedela.live.db.RepoInteractor
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.MessageHandling
import com.evtevex.mymedela.live.utils.RequestsSend
import com.evtevex.mymedela.live.utils.SendMessage
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage

import org.json.JSONObject

class VirtualStorageModel( repository: RepoInteractor) : ViewModel(), IOHandleMessage {
    /**
     * Selected place: 0 before any choice, 1 for fridge, 2 for freezer.
     */
    var value: Int = 0
    private val _data = MutableLiveData<String>()
    /**
     * Holds the JSON summary string that the fragment observes.
     */
    val liveData = MutableLiveData<String>()
    val data: LiveData<String>
        get() = _data
    private lateinit var activityContext: MainActivity
    private lateinit var viewBinding: FragmentVirtualStorageBinding
    var passData: String = ""

    fun loadData(context: MainActivity, binding: FragmentVirtualStorageBinding) {
        activityContext = context
        viewBinding = binding
        Glide.with(context)
            .load(R.raw.loader)
            .into(binding.updateProgressBar)
        viewBinding.updateProgressBar.visibility = View.VISIBLE
        viewBinding.loading.visibility = View.VISIBLE
        SendMessage(activityContext, RequestsSend().sendMilkStorage(), this, "milk_storage").start()
    }

    fun getData(context: MainActivity, data: String, id: Int): String {
        viewBinding.updateProgressBar.visibility = View.GONE
        viewBinding.loading.visibility = View.GONE
        activityContext = context
        // Both branches pass this.value, so the current selection overrides id. For example,
        // updateData(msg, 0) with value 2 still computes freezer figures.
        return if (id != this.value) MessageHandling().getVirualStoragedata(data, this.value, activityContext)
        else MessageHandling().getVirualStoragedata(data, id, activityContext)

    }

    fun onFridgeCLick() {
        value = 1
        // The pressed button gets the plain background with black text, and the other button gets
        // the gray background with white text.
        viewBinding.fridge.setBackgroundResource(R.drawable.round_corner_background)
        viewBinding.fridge.setTextColor(ContextCompat.getColor(activityContext, R.color.black))
        viewBinding.freezer.setBackgroundResource(R.drawable.round_corner_background__gray_selected)
        viewBinding.freezer.setTextColor(ContextCompat.getColor(activityContext, R.color.white));
        // Recomputes from the last stored response; passData stays empty until a response arrives.
        liveData.value = getData(activityContext, passData, value)
    }

    fun onFreezerCLick() {
        value = 2
        viewBinding.fridge.setBackgroundResource(R.drawable.round_corner_background__gray_selected)
        viewBinding.fridge.setTextColor(ContextCompat.getColor(activityContext, R.color.white))
        viewBinding.freezer.setBackgroundResource(R.drawable.round_corner_background)
        viewBinding.freezer.setTextColor(activityContext.resources.getColor(R.color.black));
        liveData.value = getData(activityContext, passData, value)
    }

    fun updateData(message: String, id: Int): String {
        try {
            val jsonObject = JSONObject(message)
            // Other types and text that is not JSON leave passData unchanged, and parse errors are
            // only logged.
            if (jsonObject.getString("type") == "milk_storage") {
                passData = message
                // Only id 0 publishes at once; other ids just store the text for the next tab
                // press.
                if (id == 0) liveData.value = getData(activityContext, message, id)
            }

        } catch (exception: Exception) {
            EvtevexLogger.showLog("Exception Handling", "updateData: Exception: $exception")
        }
        return ""
    }

    override fun onResultReceive(res: String, type: String, message: String) {
        activityContext.runOnUiThread {
            val listOrg = SharedPref(activityContext).getAppStringPref("milk_storage_details")!!
            EvtevexLogger.showLog("VIRTUAL-Response-", "onResultReceive: $res$listOrg")
            // The res text is not parsed here: the stored milk_storage_details value is read again
            // and handled with id 0, so it is shown at once.
            updateData(SharedPref(activityContext).getAppStringPref("milk_storage_details")!!, 0)
        }
    }

}
