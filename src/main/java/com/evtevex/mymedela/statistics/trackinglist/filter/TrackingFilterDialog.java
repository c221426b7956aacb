/*
 * Shows the kind filter as a plain item list built from a string array and reports the tapped
 * position straight to the hosting activity. The builder carries no options and only constructs
 * the fragment.
 */
package com.evtevex.mymedela.statistics.trackinglist.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evtevex.mymedela.live.R;

/**
 * Lets the user pick the kind the tracking list shows ("all" first) and tells the activity, a
 * TrackingTypeListener.
 */
public class TrackingFilterDialog extends DialogFragment {

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sectionstatstrackingfiltertitle)
                .setItems(R.array.stats_tracking_filter, new DialogInterface.OnClickListener() {
                    // The host activity must implement TrackingTypeListener, or the cast fails;
                    // the position is passed as is, with 0 meaning the array's first item.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TrackingTypeListener) getActivity()).onTrackingTypeSelected(which);
                    }
                })
                .create();
    }

    public static class Builder {

        public TrackingFilterDialog build() {
            return new TrackingFilterDialog();
        }
    }
}
