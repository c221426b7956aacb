package com.evtevex.mymedela;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.evtevex.mymedela.util.BuildFlags;
import com.evtevex.mymedela.util.CrashListener;

import net.hockeyapp.android.CrashManager;

/**
 * Base for non-AppCompat activities. It mirrors EvtevexAppCompatActivity so session tracking and
 * crash reporting behave the same.
 */
public class EvtevexActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        // Crash reporting is registered again on every resume, only when the build flag enables
        // it.
        if (BuildFlags.isCrashReportingEnabled()) {
            CrashManager.register(getApplicationContext(), "YOUR_HOCKEYAPP_APP_ID", new CrashListener());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
