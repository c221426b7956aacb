/*
 * Build-order placeholder, not a stand-in for outside code: the project's own MainActivity_ is
 * still excluded (main-screen issue), and the launcher and the sign-up screens open it. This gives
 * them its intent builder (flags, start) so they build and run. Delete this file when
 * src/main/java/com/evtevex/mymedela/MainActivity_.java leaves the excluded list.
 */
package com.evtevex.mymedela;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class MainActivity_ extends Activity {

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            context.startActivity(intent);
        }
    }
}
