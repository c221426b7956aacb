/*
 * Each broadcast it receives calls skipToMain on the activity it was built with; context and
 * intent go unread, and the receiver keeps that activity referenced for as long as it lives.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.skipToMain. */
public class UpdateBabySuccessReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public UpdateBabySuccessReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.skipToMain();
    }
}
