/*
 * Builds the intent for MainActivity_ and starts it. A result request goes through
 * startActivityForResult only when the builder holds an Activity context.
 */
package com.evtevex.mymedela;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Starts the main screen: MainActivity_.intentBuilder(context).flags(...).start().
 */
public class MainActivityIntentBuilder extends ActivityIntentBuilder<MainActivityIntentBuilder> {

    public MainActivityIntentBuilder(Context context) {
        super(context, MainActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        // Only an Activity can receive a result. From any other context the screen is started
        // plainly and requestCode is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
    }
}
