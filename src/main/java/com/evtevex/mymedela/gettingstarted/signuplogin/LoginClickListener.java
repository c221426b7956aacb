/*
 * Holds the activity given at construction and ignores the clicked view, so each click starts one
 * login attempt.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupAndLoginActivity.attemptLogin. */
public class LoginClickListener implements View.OnClickListener {

    private final SignupAndLoginActivity activity;

    public LoginClickListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
