/*
 * One of three receivers here, for different broadcasts, that all end in the same showLoginFailed
 * call with no intent data passed.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupAndLoginActivity.showLoginFailed. */
public class SignupAndLoginBabiesErrorReceiver extends BroadcastReceiver {

    private final SignupAndLoginActivity activity;

    public SignupAndLoginBabiesErrorReceiver(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showLoginFailed();
    }
}
