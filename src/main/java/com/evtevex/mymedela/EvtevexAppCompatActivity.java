package com.evtevex.mymedela;

import android.support.v7.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.evtevex.mymedela.util.BuildFlags;
import com.evtevex.mymedela.util.CrashListener;

import net.hockeyapp.android.b_2;

/**
 * Base for AppCompat screens. Every resume and pause is reported to Adjust so sessions stay
 * paired.
 */
public class EvtevexAppCompatActivity
        extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        // Registered again on each resume, and only when the build flag enables crash reporting.
        if (BuildFlags.isCrashReportingEnabled()) {
            b_2.a(getApplicationContext(), "YOUR_HOCKEYAPP_APP_ID", new CrashListener());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
