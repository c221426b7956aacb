package com.evtevex.mymedela;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * The app's own shared preferences (signed-in user and app state), in the AndroidAnnotations
 * SharedPreferencesHelper form.
 */
public class ActivityHelper extends SharedPreferencesHelper {

    public ActivityHelper(Context context) {
        super(context.getSharedPreferences("ActivityHelper", Context.MODE_PRIVATE));
    }

    /** A check of the app's environment that work relying on it asks first. */
    public interface EnvironmentCheck {
        boolean isOk();
    }

    /** The day ("yyyy-MM-dd") the tracking reminder snackbar is due; null when none. */
    public org.androidannotations.api.sharedpreferences.StringPrefField promptDate() {
        return stringField("promptDate", null);
    }

    public SplashNavigator edit() {
        return new SplashNavigator(getSharedPreferences());
    }

    public BooleanPrefField localeUpdateDisabled() {
        return booleanField("localeUpdateDisabled", false);
    }

    /** A user is signed in (credentials are stored). */
    public EnvironmentCheck getPrimaryCheck() {
        return () -> getSharedPreferences().contains("username");
    }

    /** The phone app's Application is running (the watch app runs with its own). */
    public EnvironmentCheck getSecondaryCheck() {
        return () -> EvtevexApplication_.getInstance() != null;
    }
}
