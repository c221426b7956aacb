/*
 * Keeps the activity it was built with and ignores the clicked view, so every view it is attached
 * to has the same effect.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupAndLoginActivity.startIntentForResult. */
public class ActionBoxClickListener implements View.OnClickListener {

    private final SignupAndLoginActivity activity;

    public ActionBoxClickListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startIntentForResult();
    }
}
