/*
 * Runs the connection screen of ConnectivityActivity: it shows a loading or error panel and, once
 * access is settled, opens MainActivity. loadData must run first, because it sets the two lateinit
 * fields that every other method reads. It then either starts pairing or maps a message or state
 * string to an error panel, a dashboard request or a jump to MainActivity. Pairing sends an access
 * or dashboard request with this view model as the IOHandleMessage handler. Each reply reaches
 * onResultReceive and then updateView, which picks the panel or the next screen from the result
 * and from the saved "app_access" and "user_email" preferences.
 */
package com.evtevex.mymedela.live.ui.connectivity

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FetchDataMainBinding
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.Constants
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.MessageHandling
import com.evtevex.mymedela.live.utils.RequestsSend
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.SendConnectivityMessage
import com.evtevex.mymedela.live.utils.SendMessage
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage

class ConnectivityViewModel : ViewModel(), IOHandleMessage {

    /**
     * Set only by loadData; using this or viewBinding before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityContext: ConnectivityActivity
    private lateinit var viewBinding: FetchDataMainBinding
    var value = 1

    /**
     * type is either a fixed state ("installing", "login_error", "purchase_error") or any other
     * string, which is treated as a message for MessageHandling to interpret.
     */
    fun loadData(
        context: ConnectivityActivity,
        binding: FetchDataMainBinding,
        type: String
    ) {
        EvtevexLogger.showLog("Check Type", "loadData: $type")
        this.activityContext = context
        this.viewBinding = binding

        // Any exception in the branches below falls to the catch, which restarts pairing instead
        // of leaving the screen half-updated.
        try {
            // For example, type "login_error" clears local storage, then shows the login error
            // panel with the button tagged "install".
            if (type == "installing") {
                // Pairing Started
                initialiseDevicePairing()
            } else if (type == "login_error") {
                EvtevexLogger.showLog("Connectivity::",
                    "login_error:" + SharedPref(activityContext).getAppStringPref(
                        "app_access"
                    )
                )
                // Stored data is cleared before the error is shown, so a later pairing attempt
                // finds no saved data and sends the access request again.
                val save = SaveDataLocally()
                save.clearStorage(activityContext)
                EvtevexLogger.showLog("Connectivity::", "if login_error")
                viewBinding.loading.visibility = View.GONE
                viewBinding.error.visibility = View.VISIBLE
                viewBinding.desc.text = activityContext.getString(R.string.login_evtevex)
                viewBinding.title.text = activityContext.getString(R.string.login_error)
                // The tag records which error panel is showing: "install" for login and connection
                // errors, "vip" for the purchase error.
                viewBinding.button.tag = "install"
                viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
            } else if (type == "purchase_error") {
                viewBinding.loading.visibility = View.GONE
                viewBinding.error.visibility = View.VISIBLE
                viewBinding.desc.text = activityContext.getString(R.string.unlock_vip)
                viewBinding.title.text = activityContext.getString(R.string.login_error)
                viewBinding.button.tag = "vip"
                viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
            } else {
                // Any other type string is handed to receiveAppAccessMessage, and its string reply
                // selects one of the branches below; a reply that matches none leaves the screen
                // as it is.
                val msgHandling = MessageHandling()

                val response = msgHandling.receiveAppAccessMessage(activityContext, type)

                if (response == "login_error") {
                    EvtevexLogger.showLog("Connectivity::",
                        "login_error:" + SharedPref(activityContext).getAppStringPref(
                            "app_access"
                        )
                    )
                    val save = SaveDataLocally()
                    save.clearStorage(activityContext)
                    EvtevexLogger.showLog("Connectivity::", "if")
                    viewBinding.loading.visibility = View.GONE
                    viewBinding.error.visibility = View.VISIBLE
                    viewBinding.desc.text = activityContext.getString(R.string.login_evtevex)
                    viewBinding.title.text = activityContext.getString(R.string.login_error)
                    viewBinding.button.tag = "install"
                    viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
                } else if (response == "purchase_error") {
                    viewBinding.loading.visibility = View.GONE
                    viewBinding.error.visibility = View.VISIBLE
                    viewBinding.desc.text = activityContext.getString(R.string.unlock_vip)
                    viewBinding.title.text = activityContext.getString(R.string.login_error)
                    viewBinding.button.tag = "vip"
                    viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
                } else if (response == "fail") {
                    viewBinding.loading.visibility = View.GONE
                    viewBinding.error.visibility = View.VISIBLE
                    viewBinding.desc.text = activityContext.getString(R.string.message_missing_all)
                    viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
                    viewBinding.title.text = activityContext.getString(R.string.conn_error)
                    viewBinding.button.tag = "install"
                } else if (response == "main") {
                    EvtevexLogger.showLog("Connectivity::", "main1")
                    // A "main" reply sends the dashboard request with the label
                    // "dashboard_details", and that reply comes back through onResultReceive.
                    val request = RequestsSend().sendDashBoard()
                    SendMessage(activityContext, request, this, "dashboard_details").start()
                } else if (response == "dashboard_details") {
                    //start main
                    val intent = Intent(activityContext, MainActivity::class.java)
                    activityContext.startActivity(intent)
                    activityContext.finish()
                }
            }
        } catch (e: Exception) {
            EvtevexLogger.showLog("Connectivity::", "catch")
            // Loading is shown again and error is hidden, so the pairing attempt below starts from
            // the loading view.
            viewBinding.loading.visibility = View.VISIBLE
            viewBinding.error.visibility = View.GONE
            initialiseDevicePairing()
        }
    }

    /**
     * Chooses the first request from whether local data is saved: without it, it sends an access
     * request labelled "access" through SendConnectivityMessage; with it, a dashboard request
     * labelled "dashboard" through SendMessage. Both are started with this as the handler.
     */
    private fun initialiseDevicePairing() {
        EvtevexLogger.showLog("Connectivity::", "initialiseDevicePairing")
        val save = SaveDataLocally()
        if (!save.checkIsDataSaved(activityContext)) {
            viewBinding.loading.visibility = View.VISIBLE
            viewBinding.error.visibility = View.GONE
            // The status line under the spinner tells which of the two requests is pending.
            viewBinding.errorText.text = activityContext.getString(R.string.getting_user_detail)
            EvtevexLogger.showLog("Connectivity::", "send Message")
            //Send App Access Message
            val sendMessage: String = RequestsSend().sendAccess()
            SendConnectivityMessage(
                activityContext,
                sendMessage,
                this,
                "access"
            ).start()
        } else {
            viewBinding.loading.visibility = View.VISIBLE
            viewBinding.error.visibility = View.GONE
            viewBinding.errorText.text = activityContext.getString(R.string.getting_user_tracking)
            //Send Dashboard Message
            val sendMessage: String = RequestsSend().sendDashBoard()
            SendMessage(activityContext, sendMessage, this, "dashboard").start()
        }
    }

    /**
     * Only reruns loadData with "installing" when the button's text differs from the literal
     * "Install". In that case it shows the loading panel first and then restarts the pairing flow.
     */
    fun onButtonClicked(){
        if (viewBinding.button.text.toString() != "Install") {
            viewBinding.loading.visibility = View.VISIBLE
            viewBinding.error.visibility = View.GONE
            loadData(activityContext, viewBinding, "installing")
        }
    }

    /**
     * The type and message arguments are only logged; the result string alone decides the view.
     */
    override fun onResultReceive(result: String, type: String, message: String) {
        EvtevexLogger.showLog("connectivity Model", "onResultReceive: $result : $type: ${SharedPref(activityContext).getAppStringPref("app_access")}")
        updateView(result)
    }

    /**
     * Moves the work onto the UI thread, because results may arrive from the sender objects, and
     * views must be updated on that thread.
     */
    fun updateView(result:String){
        activityContext.runOnUiThread {
            // Stops early if the activity was destroyed while the request was running, so no views
            // or intents are used on a finished activity.
            if (activityContext.isDestroyed) return@runOnUiThread
            // On "fail", an empty saved "user_email" shows the connection error panel, while a
            // non-empty one clears "timer" and opens MainActivity with the activity's
            // complicationData.
            if (result == "fail") {
                EvtevexLogger.showLog("Connectivity::","conn_error"+ SharedPref(activityContext).getAppStringPref("user_email") )
                EvtevexLogger.showLog("Connectivity::","complicationData"+ activityContext.complicationData )
                if (SharedPref(activityContext).getAppStringPref("user_email") == "") {
                    viewBinding.loading.visibility = View.GONE
                    viewBinding.error.visibility = View.VISIBLE
                    viewBinding.desc.text = activityContext.getString(R.string.message_missing_all)
                    viewBinding.button.tag = "install"
                    viewBinding.title.text = activityContext.getString(R.string.conn_error)
                    viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
                } else {
                    EvtevexLogger.showLog("Connectivity::", "fail connection")
                    SharedPref(activityContext).saveAppStringPref("timer", "")
                    val intent = Intent(activityContext, MainActivity::class.java)
                    intent.putExtra("ComplicationData", activityContext.complicationData)
                    // NEW_TASK together with CLEAR_TASK replaces the whole task with MainActivity,
                    // so Back does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activityContext.startActivity(intent)
                    activityContext.finish()
                }

            } else if (SharedPref(activityContext).getAppStringPref("app_access") == activityContext.getString(
                    R.string.not_logged_in
                )
            ) {
                // Reached when the result is not "fail" and the saved "app_access" equals the
                // not_logged_in string resource; it shows the same login error panel as loadData
                // but does not clear storage.
                EvtevexLogger.showLog("Connectivity::", "Login error")
                viewBinding.loading.visibility = View.GONE
                viewBinding.error.visibility = View.VISIBLE
                viewBinding.desc.text = activityContext.getString(R.string.login_evtevex)
                viewBinding.button.tag = "install"
                viewBinding.title.text = activityContext.getString(R.string.login_error)
                viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
            } else if (SharedPref(activityContext).getAppStringPref("app_access") == "purchase_error") {
                viewBinding.loading.visibility = View.GONE
                viewBinding.error.visibility = View.VISIBLE
                viewBinding.desc.text = activityContext.getString(R.string.unlock_vip)
                viewBinding.title.text = activityContext.getString(R.string.login_error)
                viewBinding.button.tag = "vip"
                viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
            } else if (SharedPref(activityContext).getAppStringPref("app_access") == "User Logged in") {
                EvtevexLogger.showLog("Connectivity::", "user logged")
                EvtevexLogger.showLog("Connectivity::","complicationData"+ activityContext.complicationData )
                // MainActivity is launched only when getActiveActivity reports a different class
                // name, so a reply that arrives while MainActivity is active does not start it
                // again.
                if (Constants.getActiveActivity(activityContext) != "com.evtevex.mymedela.live.ui.main.MainActivity") {
                    SharedPref(activityContext).saveAppStringPref("timer", "")
                    val intent = Intent(activityContext, MainActivity::class.java)
                    intent.putExtra("ComplicationData", activityContext.complicationData)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activityContext.startActivity(intent)
                    // finishAffinity closes this activity and the activities below it in the task
                    // that share its affinity, after MainActivity has been started.
                    activityContext.finishAffinity()
                }

            } else {
                // Any other "app_access" value falls here and repeats the "user_email" check of
                // the "fail" branch: empty shows the connection error panel, non-empty goes to
                // MainActivity.
                EvtevexLogger.showLog("Connectivity::","conn_error"+ SharedPref(activityContext).getAppStringPref("user_email") )
                if (SharedPref(activityContext).getAppStringPref("user_email") == "") {
                    viewBinding.loading.visibility = View.GONE
                    viewBinding.error.visibility = View.VISIBLE
                    viewBinding.desc.text = activityContext.getString(R.string.message_missing_all)
                    viewBinding.button.tag = "install"
                    viewBinding.title.text = activityContext.getString(R.string.conn_error)
                    viewBinding.button.text = activityContext.getString(R.string.ok_button_label)
                } else {
                    EvtevexLogger.showLog("Connectivity::", "fail connection")
                    SharedPref(activityContext).saveAppStringPref("timer", "")
                    // Unlike the other MainActivity launches in this method, this Intent adds no
                    // task flags, and the activity ends with finish rather than finishAffinity.
                    val intent = Intent(activityContext, MainActivity::class.java)
                    intent.putExtra("ComplicationData", activityContext.complicationData)
                    activityContext.startActivity(intent)
                    activityContext.finish()
                }
            }
        }
    }
}
