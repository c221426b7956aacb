package com.evtevex.mymedela.tracking.activity;

import android.view.View;

/**
 * Opens the empty edit form of a stopwatch screen.
 */
public class SaveEntryClickListener implements View.OnClickListener {
    private final TrackingBaseDetailActivity activity;

    public SaveEntryClickListener(TrackingBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openEmptyEditForm();
    }
}
