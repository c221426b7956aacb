/*
 * Each broadcast it gets calls openMainScreen on the activity given at construction; the action
 * and extras are not checked, so the registration alone decides what triggers it.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to SignupBabyInfoActivity.openMainScreen. */
public class TrackingsSuccessReceiver extends BroadcastReceiver {

    private final SignupBabyInfoActivity activity;

    public TrackingsSuccessReceiver(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.openMainScreen();
    }
}
