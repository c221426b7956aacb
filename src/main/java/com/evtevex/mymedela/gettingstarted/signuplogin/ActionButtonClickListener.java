/*
 * Keeps the baby-info activity passed in and ignores which view was clicked, so any view using it
 * starts the same request.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupBabyInfoActivity.startIntentForResult. */
public class ActionButtonClickListener implements View.OnClickListener {

    private final SignupBabyInfoActivity activity;

    public ActionButtonClickListener(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startIntentForResult();
    }
}
