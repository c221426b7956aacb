package com.evtevex.mymedela.more.profile;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Asks before a baby is deleted; a confirmation goes to the activity's BabyDeleteListener.
 */
public class DeleteBabyDialog extends DialogFragment {

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.sectionmoreeditbabydeleteconfirm)
                .setPositiveButton(R.string.trackingdelete, (dialog, which) -> ((BabyDeleteListener) getActivity()).onDeleteBabyConfirmed())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Builder extends FragmentBuilder<Builder, DeleteBabyDialog> {

        @Override
        public DeleteBabyDialog build() {
            DeleteBabyDialog dialog = new DeleteBabyDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
