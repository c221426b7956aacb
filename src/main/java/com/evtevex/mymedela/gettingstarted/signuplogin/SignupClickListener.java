/*
 * Holds the activity given at construction and ignores the clicked view, so each click starts one
 * sign-up attempt.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupAndLoginActivity.attemptSignup. */
public class SignupClickListener implements View.OnClickListener {

    private final SignupAndLoginActivity activity;

    public SignupClickListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptSignup();
    }
}
