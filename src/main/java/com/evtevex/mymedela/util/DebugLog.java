package com.evtevex.mymedela.util;

import android.util.Log;

/**
 * Progress messages of the data flow (tagged " Solo - ..."), logged at debug level.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
