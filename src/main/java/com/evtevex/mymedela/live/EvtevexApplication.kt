/*
 * Stores the system language code in a companion field at startup and refreshes it whenever the
 * configuration changes, then sends a local broadcast with the action "MainActivity" so in-process
 * receivers can react.
 */
package com.evtevex.mymedela.live

import android.app.Application
import android.content.Intent
import android.content.res.Configuration

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.evtevex.mymedela.live.utils.EvtevexLogger

import java.util.Locale

class EvtevexApplication : Application() {

    // region Constructors
    init {
        // Set from the initializer, so the reference is assigned before onCreate runs.
        instance = this
    }

    // endregion Constructors

    // region Companion Members
    companion object {

        private var instance: EvtevexApplication? = null

        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException,
         * because lateinit has no default value.
         */
        lateinit var sDefSystemLanguage: String
    }

    // endregion Companion Members

    override fun onCreate() {
        super.onCreate()

        sDefSystemLanguage = Locale.getDefault().language
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        EvtevexLogger.showLog("onConfigurationChanged", "Language:${newConfig.locales}")

        sDefSystemLanguage = newConfig.locale.language
        val broadcastIntent = Intent()
        broadcastIntent.action = "MainActivity"
        // Sent only after the field is updated, so a receiver that reads sDefSystemLanguage sees
        // the new language.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
    }

}
