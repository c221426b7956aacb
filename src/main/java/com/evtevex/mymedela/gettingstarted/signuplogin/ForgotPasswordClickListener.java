/*
 * Holds the sign-up and login activity and ignores the view, so any view using it opens the same
 * reset confirmation.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupAndLoginActivity.showForgotPasswordConfirmation. */
public class ForgotPasswordClickListener implements View.OnClickListener {

    private final SignupAndLoginActivity activity;

    public ForgotPasswordClickListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showForgotPasswordConfirmation();
    }
}
