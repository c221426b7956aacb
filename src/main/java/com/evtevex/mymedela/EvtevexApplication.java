/*
 * Holds process-wide state. onCreate sets up Joda-Time for Android and installs a new cookie store
 * as the default cookie handler. It then creates the settings, records the locale and broadcasts
 * locale and unit-system updates inside this app. Last, it sets up analytics, Adjust and the
 * Facebook SDK. Each configuration change refreshes the locale and broadcasts it again, while the
 * unit switch is only stored here for callers to set and read.
 */
package com.evtevex.mymedela;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.facebook.FacebookSdk;
import com.evtevex.mymedela.communication.CookieStore;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.AppSettings;

import java.net.CookieHandler;
import java.util.Locale;

/**
 * Holds process-wide state: the current locale, app settings, the imperial-units switch and
 * the analytics tracker.
 */
public class EvtevexApplication extends Application {

    /**
     * analytics and tracker are static and stay null until onCreate runs, so getTracker returns
     * null before then and useUsTracker or useGlobalTracker would fail on the null analytics.
     */
    private static com.google.android.gms.analytics.GoogleAnalytics analytics;
    private static com.google.android.gms.analytics.Tracker tracker;

    private Locale currentLocale;
    private AppSettings appSettings;
    /**
     * Defaults to false until setImperialUnits is called.
     */
    private boolean imperialUnits;

    @Override
    public void onCreate() {
        super.onCreate();
        net.danlew.android.joda.JodaTimeAndroid.init(this);
        CookieHandler.setDefault(new CookieStore());
        appSettings = new AppSettings(getApplicationContext());
        currentLocale = Locale.getDefault();
        // setPackage limits both broadcasts to this app; they are sent once at startup, and only
        // the locale one is repeated in onConfigurationChanged.
        sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(getPackageName()));
        sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_UNIT_SYSTEM").setPackage(getPackageName()));
        analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.global_tracker);

        Adjust.onCreate(
                new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production"));
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        currentLocale = config.locale;
        sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(getPackageName()));
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public boolean isImperialUnits() {
        return imperialUnits;
    }

    public boolean isMetricUnits() {
        return !imperialUnits;
    }

    public void setImperialUnits(boolean imperialUnits) {
        this.imperialUnits = imperialUnits;
    }

    public EvtevexApplication getAppComponent() {
        return this;
    }

    /** Before a login is tried again: the old sign-in cookies are dropped. */
    public void retryLogin() {
        CookieHandler.setDefault(new CookieStore());
    }

    public static com.google.android.gms.analytics.Tracker getTracker() {
        return tracker;
    }

    /**
     * Each call builds a new tracker from the US configuration and replaces the shared one; later
     * getTracker calls see it, while earlier callers keep the tracker they already fetched.
     */
    public static void useUsTracker() {
        tracker = analytics.newTracker(R.xml.us_tracker);
    }

    public static void useGlobalTracker() {
        tracker = analytics.newTracker(R.xml.global_tracker);
    }
}
