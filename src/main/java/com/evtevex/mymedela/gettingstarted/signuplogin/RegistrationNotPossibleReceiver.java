/*
 * Keeps the sign-up and login activity and ignores the intent, so every delivery shows the same
 * notice whatever the broadcast carries.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupAndLoginActivity.showRegistrationNotPossible. */
public class RegistrationNotPossibleReceiver extends BroadcastReceiver {

    private final SignupAndLoginActivity activity;

    public RegistrationNotPossibleReceiver(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showRegistrationNotPossible();
    }
}
