package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's initialisation (facebook-core is built on the old support
 * library, which cannot load beside AndroidX): an outside service that is not rebuilt. It only
 * records that the app initialised it.
 */
public final class FacebookSdk {

    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
