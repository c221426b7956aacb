/*
 * Holds the baby-info activity and ignores the clicked view, so each click submits the form once.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupBabyInfoActivity.onSubmitClicked. */
public class SubmitClickListener implements View.OnClickListener {

    private final SignupBabyInfoActivity activity;

    public SubmitClickListener(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClicked();
    }
}
