/*
 * Hosts the navigation graph and routes incoming data events to the fragment that is on screen.
 * onCreate sets up the binding and nav controller, passes the launch intent's ComplicationData to
 * the view model's loadData, registers with EventBus and for a local broadcast that restarts
 * through SplashActivity, and asks for the notification permission. onEvent parses each "normal"
 * message as JSON and branches on its "type": milk_storage refreshes the current fragment,
 * app_access stores an access state and may replace the task with ConnectivityActivity, and any
 * other type restarts a task through MessageHandling, then saves and refreshes. Events that are
 * not "normal" are saved and relaunch this activity in a fresh task. Back and home presses go to
 * listeners that fragments supply through setBackListener and setHomeListener.
 */
package com.evtevex.mymedela.live.ui.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.databinding.ActivityMainBinding
import com.evtevex.mymedela.live.ui.SplashActivity
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityActivity
import com.evtevex.mymedela.live.ui.virtualstorage.VirtualStorageFragment
import com.evtevex.mymedela.live.utils.EventMessageEvent
import com.evtevex.mymedela.live.utils.EvtevexLogger
import com.evtevex.mymedela.live.utils.MessageHandling
import com.evtevex.mymedela.live.utils.SaveDataLocally
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage
import com.evtevex.mymedela.live.utils.appinterfaces.IOnBackPressed
import com.evtevex.mymedela.live.utils.appinterfaces.IOnHomePress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * MainActivity class
 */
class MainActivity : FragmentActivity(), IOHandleMessage {
    private var currentFragment: Fragment? = null
    private var navHostFragment: NavHostFragment? = null
    var activityContext: Context? = null

    /*View Model*/
    private val mainViewModel: MainActivityViewModel by viewModels()
    /**
     * Enabled from the start, so every back press goes to onActionBackListener instead of the
     * default finish; a fragment must call setBackListener before the first back press, otherwise
     * the !! throws.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                onActionBackListener!!.onBackPressed()
            }
        }

    /*Variables*/
    protected var onActionBackListener: IOnBackPressed? = null
    protected var onActionHomeListener: IOnHomePress? = null

    /*Binding*/
    private lateinit var binding: ActivityMainBinding
    /**
     * Keeps a reference to this activity; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private val receiver = MessageReceiver(this)
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // once the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this /* lifecycleOwner */,
            onBackPressedCallback
        )
        /*Binding View*/
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets LiveData used in the layout update the views while the activity is started.
        binding.lifecycleOwner = this
        /*Setting up context for further use*/
        activityContext = this
        /*NavHostFragment*/
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Both lookups must run after setContentView, because they find nav_host_fragment in the
        // inflated layout.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        EvtevexLogger.showLog("main data complication", "onCreate")
        /*Setting up view model for further use*/
        val complicationData: String? = intent.getStringExtra("ComplicationData")
        // The two loadData calls differ only in the last flag, true here and false in onNewIntent;
        // complicationData is null when the launching intent carries no such extra.
        mainViewModel.loadData(this, navController, navHostFragment, complicationData, true)
        /*Handling Messages*/
        EventBus.getDefault().register(this)
        /*Message receiver to recreate the App*/
        // Any local broadcast with action "MainActivity" restarts the app through SplashActivity.
        LocalBroadcastManager.getInstance(activityContext!!).registerReceiver(
            receiver, IntentFilter("MainActivity")
        )

        // Ask for the notification permission if it is not granted yet
        checkPermission(Manifest.permission.POST_NOTIFICATIONS, 0)
    }

    /**
     * Requests the permission only while it is denied, so once it is granted, later launches show
     * no prompt.
     */
    private fun checkPermission(permission: String, requestCode: Int) {
        if (ContextCompat.checkSelfPermission(
                this@MainActivity, permission
            ) == PackageManager.PERMISSION_DENIED
        ) {
            // Requesting the permission
            ActivityCompat.requestPermissions(this@MainActivity, arrayOf(permission), requestCode)
        }
    }


    /**
     * setBackListener: it navigates back
     *
     * @param actionBackListener: interface listener
     */
    fun setBackListener(actionBackListener: IOnBackPressed?) {
        onActionBackListener = actionBackListener
    }

    /**
     * Runs when an intent reaches this existing instance instead of creating a new one; setIntent
     * is not called, so the intent property read elsewhere still holds the original launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        EvtevexLogger.showLog( "main data complication",
            "OnNew Intent" + intent.getStringExtra("ComplicationData")
        )
        mainViewModel.loadData(this,navController,navHostFragment,intent.getStringExtra("ComplicationData"),false)
    }

    /**
     * setHomeListener: this listener is for the home button
     *
     * @param actionHomeListener: pass the interface in the setHomeListener constructor
     */
    fun setHomeListener(actionHomeListener: IOnHomePress?) {
        onActionHomeListener = actionHomeListener
    }

    /**
     * Called when the user leaves by choice, such as with the home button; onActionHomeListener
     * must already be set, otherwise the !! throws.
     */
    override fun onUserLeaveHint() {
        onActionHomeListener!!.onHomePressed()
        super.onUserLeaveHint()
    }

    override fun onResultReceive(result: String, type: String, message: String) {
        EvtevexLogger.showLog("MainActivity::", "onResultReceive: $result$type")
    }

    /**
     * onEvent: this function receives data globally
     *
     * @param messageEvent: receives the event from its caller
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessageEvent) {
        EvtevexLogger.showLog("MainActivity::", "Save Online::" + messageEvent.msg)
        // Only the type "normal" is parsed; any other type takes the final else branch, which
        // saves the message and restarts this activity.
        if (messageEvent.type == "normal") {
            try {
                val msg = messageEvent.msg
                // A malformed msg or a missing "type" field throws here, and the outer catch only
                // logs it, so nothing is saved or refreshed.
                val jsonObject = JSONObject(msg)
                // The nav host's primary navigation fragment is the one the graph currently shows;
                // if navHostFragment is null the !! throws, and the outer catch handles that too.
                currentFragment =
                    navHostFragment?.childFragmentManager!!.primaryNavigationFragment
                EvtevexLogger.showLog("MainActivity::", "currentFragment::$currentFragment")
                // Nothing is saved for milk_storage: a MainFragment reloads, a
                // VirtualStorageFragment gets the raw message with 0, and any other fragment
                // ignores the event.
                if (jsonObject.getString("type") == "milk_storage") {
                    if (currentFragment is MainFragment) {
                        EvtevexLogger.showLog("MainActivity::", "MainFragment")
                        (currentFragment as MainFragment).setInitialData()
                    } else if (currentFragment is VirtualStorageFragment) {
                        EvtevexLogger.showLog("MainActivity::", "VirtualStorageFragment")
                        val data = messageEvent.msg
                        data?.let {
                            (currentFragment as VirtualStorageFragment).callModelFuntion(
                                data,
                                0
                            )
                        }
                    }
                } else if (jsonObject.getString("type") == "app_access") {
                    EvtevexLogger.showLog("Connectivity::", "type: app_access")
                    val messageHandling = MessageHandling()
                    // receiveAppAccessMessage returns a status string; login_error and
                    // purchase_error each store an access state and send the user to
                    // ConnectivityActivity, while any other value is treated as logged in.
                    val message = messageHandling.receiveAppAccessMessage(
                        activityContext!!,
                        messageEvent.msg!!
                    )
                    if (message == "login_error") {
                        // Stores the message's errorMessage field; if that field is missing,
                        // getString throws, the outer catch logs it, and no navigation happens.
                        SharedPref(activityContext!!).saveAppStringPref(
                            "app_access",
                            jsonObject.getString("errorMessage").toString()
                        )
                        val intent = Intent(activityContext, ConnectivityActivity::class.java)
                        intent.putExtra("message", "login_error")
                        startActivity(intent)
                        // finishAffinity also closes the activities below this one in the task
                        // that share its affinity, so back cannot return to the main screen.
                        finishAffinity()
                    } else if (message == "purchase_error") {
                        SharedPref(activityContext!!).saveAppStringPref(
                            "app_access",
                            "purchase_error"
                        )
                        val intent = Intent(activityContext, ConnectivityActivity::class.java)
                        intent.putExtra("message", "purchase_error")
                        startActivity(intent)
                        finishAffinity()
                    } else {
                        SharedPref(activityContext!!).saveAppStringPref(
                            "app_access",
                            "User Logged in"
                        )
                        val saveDataLocally = SaveDataLocally()
                        saveDataLocally.saveInStorage(activityContext!!, messageEvent.msg!!)
                        if (currentFragment is MainFragment) {
                            (currentFragment as MainFragment).setInitialData()
                        }
                    }
                } else {

                    //stop oldest task.
                    try {
                        // The delete sits in its own try, so a message without tracking_id still
                        // reaches the fetch below.
                        EvtevexLogger.showLog("MainActivity::",
                            "dashboard_details:" +jsonObject.getString("tracking_id"))
                        val messageHandling = MessageHandling()
                        messageHandling.doMyTask(activityContext!!,"delete",jsonObject.getString("tracking_id"),"MainActivity::")
                    } catch (e: Exception) {
                        EvtevexLogger.showLog("MainActivity::",
                            "no tracking id " + e.message)
                    }
                    EvtevexLogger.showLog("MainActivity::",
                        "start Task fetch")
                    // A fetch is started for every message in this branch, whether or not the
                    // delete ran.
                    val messageHandling = MessageHandling()
                    //starting the new task
                    messageHandling.doMyTask(this,"fetch","","MainActivity::")


                    try {
                        EvtevexLogger.showLog("MainActivity::", "dashboard_details:: + Complication:: ")
                        try {
                            if (intent.getStringExtra("ComplicationData")
                                    .equals("", ignoreCase = false)
                            ) {
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                        // Exception Occurred, Attempting kill
                        EvtevexLogger.showLog(
                            "Main Activity Error",
                            "onEvent: " + e.message
                        )
                        SharedPref(activityContext!!).saveAppStringPref("timer", "stop")
                        startActivity(Intent(activityContext, MainActivity::class.java))
                        finish()
                    }
                    EvtevexLogger.showLog("Main Activity", "out: ")
                    // The save runs before setInitialData, so a MainFragment that refreshes at
                    // this point can see this message's data.
                    val saveDataLocally = SaveDataLocally()
                    saveDataLocally.saveInStorage(activityContext!!, messageEvent.msg!!)
                    if (currentFragment is MainFragment) {
                        EvtevexLogger.showLog("Main Activity", "MainFragment: ")
                        (currentFragment as MainFragment).setInitialData()
                    }
                }
            } catch (e: Exception) {
                EvtevexLogger.showLog("MainActivity::", "exception::" + e.message)
            }
        } else {
            // Here the event's type string, not its msg, becomes the ComplicationData extra that
            // the relaunched activity reads in onCreate.
            EvtevexLogger.showLog("Connectivity::",
                "onReceive: Complication")
            val saveDataLocally = SaveDataLocally()
            saveDataLocally.saveInStorage(activityContext!!, messageEvent.msg!!)
            val intent = Intent(activityContext, MainActivity::class.java)
            intent.putExtra("ComplicationData", messageEvent.type)
            // CLEAR_TASK only works together with NEW_TASK; the two empty the task first, so the
            // new MainActivity starts through onCreate rather than onNewIntent, and finish then
            // ends this instance.
            val flags =Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(/* flags = */ flags)
            startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // A finished screen must not restart the app on the next language change.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onCreate has already registered, so this check stops a second register on the first
        // start, which EventBus would reject; after an onStop it registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EvtevexLogger.showLog("MainActivity::", "onStart")
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // While the activity is stopped it stays unregistered, so events posted in that time are
        // not delivered to onEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EvtevexLogger.showLog("MainActivity::", "onStop")
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A nested, not inner, class, so it reaches the activity only through the reference it is
     * given; onReceive ignores the broadcast's extras.
     */
    class MessageReceiver(var activityContext: MainActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When you need to restart the app.
            triggerRebirth(activityContext)
        }

        fun triggerRebirth(mainActivity: MainActivity) {
            EvtevexLogger.showLog("MainActivity::",
                "registerReceiver triggerRebirth1"
            )
            // CLEAR_TOP finishes any activities above an existing SplashActivity in the task; this
            // activity is then recreated as well.
            val intent = Intent(mainActivity, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mainActivity.startActivity(intent)
            if (mainActivity is Activity) {
                mainActivity.recreate()
            }
        }
    }
}
