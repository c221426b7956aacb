/*
 * Keeps one baby-info activity and ignores the broadcast's content, so every delivery resends the
 * message the activity has stored.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.resendStoredMessage. */
public class ProfileErrorReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public ProfileErrorReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.resendStoredMessage();
    }
}
