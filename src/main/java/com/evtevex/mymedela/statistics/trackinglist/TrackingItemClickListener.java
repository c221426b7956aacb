/*
 * Maps a tapped row's tracking type to an edit screen by position: the type's index in
 * TrackingListLoader.KINDS picks the class name at the same index in EDIT_FORMS, and the row then
 * starts that screen.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.view.View;
import android.widget.AdapterView;

import com.evtevex.mymedela.statistics.trackinglist.item.model.TrackingListItem;

import java.util.Arrays;
import java.util.List;

/**
 * A tapped row opens the edit form of its tracking's kind.
 */
public class TrackingItemClickListener implements AdapterView.OnItemClickListener {

    private static final List<String> EDIT_FORMS = Arrays.asList("TrackingBreastfeedingEditActivity_", "TrackingPumpingEditActivity_",
            "TrackingBottleActivity_", "TrackingDiaperActivity_", "TrackingSleepEditActivity_", "TrackingWeightActivity_", "TrackingHeightActivity_");

    public TrackingItemClickListener(TrackingListActivity_ activity) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackingListItem item = (TrackingListItem) parent.getItemAtPosition(position);
        // A type missing from KINDS gives -1, which EDIT_FORMS.get rejects, so both lists must
        // keep the same kinds in the same order.
        int kind = TrackingListLoader.KINDS.indexOf(item.getTracking().getTrackingType().getType());
        item.open("com.evtevex.mymedela.tracking.activity." + EDIT_FORMS.get(kind));
    }
}
