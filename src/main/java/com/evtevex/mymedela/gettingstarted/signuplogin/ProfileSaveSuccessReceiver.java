/*
 * Bound to one baby-info activity, it drops the context and intent, so each delivery makes exactly
 * one call with no arguments.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.onProfileSaveStarted. */
public class ProfileSaveSuccessReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public ProfileSaveSuccessReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onProfileSaveStarted();
    }
}
