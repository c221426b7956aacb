package com.evtevex.mymedela.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences (the settings screens write the same file).
 */
public class AppPreferences {

    private SharedPreferences sharedPreferences;

    public void init(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
