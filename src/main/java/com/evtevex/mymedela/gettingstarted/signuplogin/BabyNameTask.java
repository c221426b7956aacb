package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.Context;

import com.evtevex.mymedela.communication.CommunicationService_;

/** Asks the backend again whether the sign-up of the address has gone through. */
public class BabyNameTask implements Runnable {

    private final Context context;
    private final String email;

    public BabyNameTask(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    @Override
    public void run() {
        CommunicationService_.createBuilder(context).checkSignupState(email).start();
    }
}
