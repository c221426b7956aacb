/*
 * Passes each received intent, unchanged, to showLoginError on the activity it holds, so whatever
 * extras the sender put on it reach that method; the context argument is not used.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupAndLoginActivity.showLoginError. */
public class UserAvailableFailedReceiver extends BroadcastReceiver {

    private final SignupAndLoginActivity activity;

    public UserAvailableFailedReceiver(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showLoginError(intent);
    }
}
