package com.evtevex.mymedela.statistics.trackinglist.item.model;

import android.content.Intent;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.trackinglist.TrackingListActivity;

import lombok.Getter;

/**
 * One row of the tracking list: the tracking, its kind's label and icon, its time and value.
 * Attached to the list screen, it opens the tracking's edit form there.
 */
@Getter
public class TrackingListItem {

    private final Tracking tracking;
    private final int iconRes;
    private final int labelRes;
    private final String time;
    private final String value;
    private TrackingListActivity activity;

    public TrackingListItem(Tracking tracking, int iconRes, int labelRes, String time, String value) {
        this.tracking = tracking;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.time = time;
        this.value = value;
    }

    public void attach(TrackingListActivity activity) {
        this.activity = activity;
    }

    /** Starts the edit form of the tracking's kind with the tracking. */
    public void open(String editActivityClass) {
        Intent intent = new Intent().setClassName(activity, editActivityClass)
                .putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", tracking)
                .putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID", tracking.getTrackingId());
        activity.startActivity(intent);
    }

    /** Rows stand for the same tracking when their tracking ids match. */
    @Override
    public boolean equals(Object other) {
        return other instanceof TrackingListItem && tracking.getTrackingId() != null
                && tracking.getTrackingId().equals(((TrackingListItem) other).tracking.getTrackingId());
    }

    @Override
    public int hashCode() {
        return tracking.getTrackingId() == null ? 0 : tracking.getTrackingId().hashCode();
    }
}
