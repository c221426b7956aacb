/*
 * Shows a two-button alert. The positive button casts the hosting activity to
 * ClearChecklistListener and calls it, while cancel only closes the dialog. Instances come from
 * builder(), whose collected arguments the new dialog receives.
 */
package com.evtevex.mymedela.checklists.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Asks before all items of the checklist are unchecked; a yes goes to the activity, which is a
 * ClearChecklistListener.
 */
public class ClearConfirmDialog extends DialogFragment {

    /**
     * Each call gives a fresh Builder, so arguments never leak between dialogs.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.checklist_clear_question)
                .setPositiveButton(R.string.checklist_clear, new DialogInterface.OnClickListener() {
                    // getActivity() is read when the button is pressed. The activity hosting the
                    // dialog at that moment must implement ClearChecklistListener, or the cast
                    // throws ClassCastException.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ClearChecklistListener) getActivity()).onClearConfirmed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Builder extends FragmentBuilder<Builder, ClearConfirmDialog> {
        @Override
        public ClearConfirmDialog build() {
            ClearConfirmDialog dialog = new ClearConfirmDialog();
            // Arguments go through setArguments so that a dialog the system recreates gets them
            // back.
            dialog.setArguments(args);
            return dialog;
        }
    }
}
