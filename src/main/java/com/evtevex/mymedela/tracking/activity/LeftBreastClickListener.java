package com.evtevex.mymedela.tracking.activity;

import android.view.View;

/**
 * Switches a pumping back when the left breast is chosen with only a right amount.
 */
public class LeftBreastClickListener implements View.OnClickListener {
    private final TrackingPumpingEditActivity activity;

    public LeftBreastClickListener(TrackingPumpingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkLeftEmpty();
    }
}
