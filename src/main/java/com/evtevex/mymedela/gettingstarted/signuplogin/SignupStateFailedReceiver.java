/*
 * Hands over the whole intent, so the error the activity shows comes from what this broadcast
 * carries.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.showSignupErrorFromIntent. */
public class SignupStateFailedReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public SignupStateFailedReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showSignupErrorFromIntent(intent);
    }
}
