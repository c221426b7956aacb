/*
 * Base for AppCompat screens that reports every resume and pause to Adjust, so sessions follow the
 * visible screen, and on each resume registers HockeyApp crash reporting when BuildFlags allows
 * it.
 */
package com.evtevex.mymedela;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.evtevex.mymedela.util.BuildFlags;
import com.evtevex.mymedela.util.CrashListener;

import net.hockeyapp.android.CrashManager;

public class EvtevexAppCompatActivity
        extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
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
