/*
 * Passes the received intent through unchanged, so the activity can read whatever the reset
 * broadcast carries.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupAndLoginActivity.onPasswordReset. */
public class ResetPasswordReceiver extends BroadcastReceiver {

    private final SignupAndLoginActivity activity;

    public ResetPasswordReceiver(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onPasswordReset(intent);
    }
}
