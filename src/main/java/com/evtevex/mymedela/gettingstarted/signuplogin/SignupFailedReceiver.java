/*
 * Passes the received intent through unchanged, so the activity can read the failure details it
 * carries.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.showSignupError. */
public class SignupFailedReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public SignupFailedReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showSignupError(intent);
    }
}
