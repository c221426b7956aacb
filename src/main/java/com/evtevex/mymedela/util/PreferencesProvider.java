package com.evtevex.mymedela.util;

import android.content.Context;

/**
 * Builds the AppPreferences that screens and services are given.
 */
public final class PreferencesProvider {

    private PreferencesProvider() {
    }

    public static AppPreferences getInstance(Context context) {
        AppPreferences preferences = new AppPreferences();
        preferences.init(context);
        return preferences;
    }
}
