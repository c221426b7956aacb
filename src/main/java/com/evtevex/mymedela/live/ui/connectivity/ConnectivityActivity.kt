/*
 * Shows a loading screen while the watch waits for the phone, then routes each incoming JSON
 * message by its "type" field. onCreate hands the launching intent's "message" extra to
 * ConnectivityViewModel and binds it to the layout. onEvent turns app_access results into a stored
 * "app_access" preference value. Any later message of another type is checked against that value:
 * it is either shown again through the view model, or saved locally before MainActivity replaces
 * this screen. Send results come back through onResultReceive and go to the view model's
 * updateView.
 */
package com.evtevex.mymedela.live.ui.connectivity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.Wearable
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.FetchDataMainBinding
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.EventMessageEvent
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.MessageHandling
import com.evtevex.mymedela.live.utils.RequestsSend
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.SendMessage
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Waiting screen. It receives phone messages over EventBus while started and listens for the
 * "evtevex_phone_app" capability while resumed. Depending on the login state it stays here or opens
 * MainActivity.
 */
class ConnectivityActivity : AppCompatActivity(), CapabilityClient.OnCapabilityChangedListener,
    IOHandleMessage {

    /**
     * Set to this in onCreate; onEvent and onResultReceive use it as the Context, so they must not
     * run before onCreate has assigned it.
     */
    private lateinit var activityContext: ConnectivityActivity

    /**
     * Obtained through ViewModelProviders, so the same instance is kept across configuration
     * changes of this activity.
     */
    lateinit var connectModel: ConnectivityViewModel

    private lateinit var binding: FetchDataMainBinding

    var complicationData: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FetchDataMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        activityContext = this

        connectModel = ViewModelProviders.of(this)[ConnectivityViewModel::class.java]

        // The launching intent must carry a "message" string; without it the !! throws and
        // onCreate fails before anything is shown.
        var postURLJSON = intent.getStringExtra("message")!!
        complicationData = intent.getStringExtra("ComplicationData")

        connectModel.loadData(this, binding, postURLJSON)

        binding.lifecycleOwner = this
        binding.viewmodel = connectModel

        Glide.with(this).load(R.raw.loader).into(binding.updateProgressBar)

    }

    /**
     * Capability changes are only logged; they do not change the screen or the stored state.
     */
    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        EvtevexLogger.showLog("Connectivity::", "onCapabilityChanged(): $capabilityInfo")

    }

    // onPause - remove the listener
    override fun onPause() {
        super.onPause()

        Wearable.getCapabilityClient(this).removeListener(this, "evtevex_phone_app")
    }

    // onResume - add the listener
    override fun onResume() {
        super.onResume()

        Wearable.getCapabilityClient(this).addListener(this, "evtevex_phone_app")
    }

    /**
     * EventBus delivers on the main thread, so the view model, preferences and startActivity can
     * be used directly; events arrive only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(intentServiceResult: EventMessageEvent) {

        EvtevexLogger.showLog("Connectivity::", "Save Online::${intentServiceResult.type}::${intentServiceResult.msg}")

        try {
            // Invalid JSON or a missing "type" key throws, which the catch below only logs,
            // leaving the screen unchanged.
            var obj = JSONObject(intentServiceResult.msg)
            var type = obj.getString("type")
            if (type == "milk_storage") {
                // milk storage messages are not handled on this screen
            } else {
                // For example, {"type":"app_access",...} is passed to MessageHandling, while any
                // other type falls to the stored-state branch further down.
                var app_access = obj.getString("type") == "app_access"

                if (app_access) {

                    EvtevexLogger.showLog("Connectivity::", "type: app_access")
                    var messageAccess = MessageHandling()
                    var receiveResult = messageAccess.receiveAppAccessMessage(activityContext, intentServiceResult.msg!!)

                    if (receiveResult == "login_error") {
                        EvtevexLogger.showLog("Connectivity::", "type: login_error")

                        // getString throws if "errorMessage" is absent, so in that case nothing is
                        // saved and loadData is not called.
                        SharedPref(activityContext).saveAppStringPref(
                            "app_access",
                            obj.getString("errorMessage").toString()
                        )

                        // The access message itself is handed to the view model, so the view is
                        // rebuilt from the error content.
                        connectModel.loadData(activityContext, binding, intentServiceResult.msg!!)

                    } else if (receiveResult == "purchase_error") {

                        EvtevexLogger.showLog("Connectivity::", "type: purchase_error")
                        SharedPref(activityContext).saveAppStringPref(
                            "app_access",
                            "purchase_error"
                        )
                        connectModel.loadData(activityContext, binding, intentServiceResult.msg!!)

                    } else {
                        EvtevexLogger.showLog("Connectivity::", "type: else")
                        // Any result other than the two error strings counts as a login: the
                        // marker is saved and a dashboard request is sent on a SendMessage thread.
                        SharedPref(activityContext).saveAppStringPref(
                            "app_access",
                            "User Logged in"
                        )

                        var reqSend = RequestsSend()
                        var msgContent = reqSend.sendDashBoard()
                        SendMessage(activityContext, msgContent, activityContext, "dashboard_details").start()
                    }

                } else {

                    EvtevexLogger.showLog(
                        "Connectivity::",
                        "dashboard_details Connect:${SharedPref(activityContext).getAppStringPref(
                        "app_access")}"
                    )

                    // The stored value decides the route: "purchase_error" or the not_logged_in
                    // string keeps the user here and shows the message. Any other value, including
                    // "User Logged in" or one never set by an app_access message, opens the
                    // dashboard.
                    if (SharedPref(activityContext).getAppStringPref(
                            "app_access"
                        ).equals("purchase_error")
                    ) {

                        connectModel.loadData(activityContext, binding, intentServiceResult.msg!!)

                    } else if (SharedPref(activityContext).getAppStringPref(
                            "app_access"
                        ).equals(activityContext.getString(R.string.not_logged_in))
                    ) {

                        connectModel.loadData(activityContext, binding, intentServiceResult.msg!!)

                    } else {

                        // The message is stored before MainActivity is started, and finish() then
                        // closes this screen.
                        SaveDataLocally().saveInStorage(activityContext, intentServiceResult.msg!!)
                        var intent =
                            Intent(activityContext, MainActivity::class.java)

                        // start the dashboard as a fresh task so this screen is not kept on the back stack
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activityContext.startActivity(intent)
                        activityContext.finish()

                    }

                }
            }
        } catch (e: Exception) {
            EvtevexLogger.showLog("Error", "onReceive: Error$e")
        }

    }

    override fun onResultReceive(res: String, type: String, message: String) {
        EvtevexLogger.showLog("Connectivity::", "onResultReceive: $res : $type: ${SharedPref(activityContext)
            .getAppStringPref("app_access")}")

        // Only res reaches the view model; type and message appear in the log line alone.
        connectModel.updateView(res)

    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EvtevexLogger.showLog("MainActivity::", "onStart")
            EventBus.getDefault().register(this)
        }

    }

    override fun onStop() {
        super.onStop()
        // After unregistering, messages posted while this screen is stopped are not delivered to
        // onEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EvtevexLogger.showLog("MainActivity::", "onStop")
            EventBus.getDefault().unregister(this)
        }

    }

}
