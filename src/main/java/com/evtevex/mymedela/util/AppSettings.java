package com.evtevex.mymedela.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in the app's preferences.
 */
public class AppSettings {

    private static final String PREFERENCES = "app_settings";
    private static final String TRACKING_ENABLED = "trackingEnabled";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Switches the analytics tracking of the screens on or off.
     */
    public void setTrackingEnabled(boolean enabled) {
        preferences.edit().putBoolean(TRACKING_ENABLED, enabled).apply();
    }
}
