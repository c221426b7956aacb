/*
 * Keeps one baby-info activity and ignores the broadcast's content, so each success delivery
 * starts one login.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.startLogin. */
public class SignupAsyncSuccessReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public SignupAsyncSuccessReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startLogin();
    }
}
