/*
 * Confirms deleting an entry with an alert dialog. A tap on the positive button calls
 * onDeleteConfirmed on the host activity, and cancel only dismisses the dialog.
 */
package com.evtevex.mymedela.tracking.activity;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evtevex.mymedela.live.R;

/**
 * Asks before an entry is deleted; a yes goes to the activity, a {@link TrackingEditListener}.
 */
public class DeleteTrackingDialogFragment extends DialogFragment {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The host activity must implement TrackingEditListener, or the positive button throws
     * ClassCastException when tapped.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.trackingdeleteconfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.trackingdelete,
                        (dialog, which) -> ((TrackingEditListener) requireActivity()).onDeleteConfirmed())
                .create();
    }

    /**
     * Each build gives a new fragment with no arguments.
     */
    public static class Builder {
        public DeleteTrackingDialogFragment build() {
            return new DeleteTrackingDialogFragment();
        }
    }
}
