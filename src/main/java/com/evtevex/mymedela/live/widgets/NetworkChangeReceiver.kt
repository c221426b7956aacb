package com.evtevex.mymedela.live.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.evtevex.mymedela.live.utils.EvtevexLogger

/**
 * Notes each connectivity change while the splash screen is up.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        EvtevexLogger.showLog("NetworkChangeReceiver", "connected: ${!noConnectivity}")
    }
}
