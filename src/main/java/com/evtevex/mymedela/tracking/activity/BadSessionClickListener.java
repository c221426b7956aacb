package com.evtevex.mymedela.tracking.activity;

import android.view.View;

/**
 * Opens the problem solver the first time a form is marked a bad session.
 */
public class BadSessionClickListener implements View.OnClickListener {
    private final TrackingBaseEditActivity activity;

    public BadSessionClickListener(TrackingBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showProblemSolverOnce();
    }
}
