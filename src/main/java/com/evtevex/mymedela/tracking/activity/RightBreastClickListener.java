package com.evtevex.mymedela.tracking.activity;

import android.view.View;

/**
 * Switches a pumping back when the right breast is chosen with only a left amount.
 */
public class RightBreastClickListener implements View.OnClickListener {
    private final TrackingPumpingEditActivity activity;

    public RightBreastClickListener(TrackingPumpingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkRightEmpty();
    }
}
