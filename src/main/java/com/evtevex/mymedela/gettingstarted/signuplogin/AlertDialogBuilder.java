/*
 * Collects dialog arguments in a Bundle through chained put calls. build hands that Bundle to a
 * new AlertDialogFragment, which reads it back in onCreateDialog. Only the fixed keys the fragment
 * reads have any effect, and values stored under other keys are ignored.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Builds the sign-up and login alerts: "title", "message" and "display_cancel_button". An alert
 * with a cancel button asks for confirmation: its OK calls the activity's ForgotPasswordListener.
 */
public class AlertDialogBuilder {

    /**
     * Filled by the put calls and passed to the fragment in build.
     */
    private final Bundle args = new Bundle();

    public static AlertDialogBuilder create() {
        return new AlertDialogBuilder();
    }

    public AlertDialogBuilder putString(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public AlertDialogBuilder putBoolean(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public DialogFragment build() {
        AlertDialogFragment fragment = new AlertDialogFragment();
        // The values travel as fragment arguments, and onCreateDialog reads only getArguments, so
        // they are still there when the framework recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    public static class AlertDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A missing flag reads as false, which gives a one-button notice whose OK only closes
            // it.
            final boolean asking = getArguments().getBoolean("display_cancel_button");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getArguments().getString("title"))
                    .setMessage(getArguments().getString("message"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK acts only in the confirming variant and only when the host
                            // activity implements ForgotPasswordListener; otherwise it just
                            // dismisses.
                            if (asking && getActivity() instanceof ForgotPasswordListener) {
                                ((ForgotPasswordListener) getActivity()).onForgotPassword();
                            }
                        }
                    });
            if (asking) {
                // With a null listener, Cancel simply dismisses the dialog.
                builder.setNegativeButton(android.R.string.cancel, null);
            }
            return builder.create();
        }
    }
}
