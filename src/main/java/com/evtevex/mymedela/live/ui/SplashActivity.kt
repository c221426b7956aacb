/*
 * Launch screen that shows the system splash, keeps a connectivity receiver registered for its own
 * lifetime and at once hands off to another activity before finishing. The saved "timer"
 * preference picks the target: "stop" clears it and opens MainActivity, while any other value
 * opens ConnectivityActivity with a "message" of "installing" and an empty "ComplicationData". The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.evtevex.mymedela.live.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityActivity
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.SharedPref
import com.evtevex.mymedela.live.widgets.NetworkChangeReceiver

class SplashActivity : ComponentActivity() {
    private var mNetworkReceiver : BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        mNetworkReceiver = NetworkChangeReceiver()
        registerNetworkBroadcastForNougat()
        if(SharedPref(this).getAppStringPref("timer")=="stop")
        {
            // Clearing the flag sends the next launch to ConnectivityActivity unless "stop" is
            // saved again.
            SharedPref(this).saveAppStringPref("timer", "")
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        else {
            val intent = Intent(this, ConnectivityActivity::class.java)
            intent.putExtra("message", "installing")
            intent.putExtra("ComplicationData", "")
            startActivity(intent)
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkChanges()
    }

    private fun registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From Android 14 a runtime receiver takes an export flag; not exported keeps out
            // broadcasts from other apps.
            registerReceiver(mNetworkReceiver, android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION),RECEIVER_NOT_EXPORTED)
        } else
        registerReceiver(mNetworkReceiver, android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
    }

    protected fun unregisterNetworkChanges() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that case is only logged.
        try {
            unregisterReceiver(mNetworkReceiver!!)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

}
