package com.evtevex.mymedela;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * The app's own shared preferences (signed-in user and app state), in the AndroidAnnotations
 * SharedPreferencesHelper form.
 */
public class ActivityHelper extends SharedPreferencesHelper {

    public ActivityHelper(Context context) {
        super(context.getSharedPreferences("ActivityHelper", 0));
    }
}
