package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupAndLoginActivity.startLoginProcess. */
public class LoginSuccessReceiver2 extends BroadcastReceiver {

    private final SignupAndLoginActivity activity;

    public LoginSuccessReceiver2(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startLoginProcess();
    }
}
