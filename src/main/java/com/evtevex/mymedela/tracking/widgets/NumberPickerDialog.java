/*
 * Builds an alert dialog with one NumberPicker wheel per config in its arguments, each listing the
 * values from 0 to the maximum in steps of 10 to the minus precision. On OK each wheel's index is
 * turned back into a value and stored in its config, and the argument bundle (picker id, field id
 * and configs) is sent as a local broadcast for ValuesPickedReceiver to hand to the fragment whose
 * id matches. Cancel sends nothing.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Picks one value per {@link NumberPickerConfig} (from 0 to its maximum, in steps of its precision)
 * and sends them with ACTION_VALUES_PICKED, naming the picker fragment and field they are for.
 */
public class NumberPickerDialog extends DialogFragment {
    /**
     * Tag that BasePickerFragment looks up so that only one picker dialog is open at a time.
     */
    static final String TAG = "NumberPickerDialog";

    static NumberPickerDialog create(int pickerId, int fieldId, ArrayList<NumberPickerConfig> configs) {
        Bundle args = new Bundle();
        args.putInt("picker", pickerId);
        args.putInt("field", fieldId);
        args.putParcelableArrayList("configs", configs);
        NumberPickerDialog dialog = new NumberPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<NumberPickerConfig> configs = requireArguments().getParcelableArrayList("configs");
        final LinearLayout layout = new LinearLayout(getActivity());
        for (NumberPickerConfig config : configs) {
            double step = Math.pow(10, -config.getPrecision());
            // Index i stands for i*step: precision 1 and maximum 700 give step 0.1 and 7000 steps,
            // so 7001 labels.
            int steps = (int) Math.round(config.getMaximum() / step);
            String[] labels = new String[steps + 1];
            for (int i = 0; i <= steps; i++) {
                // Locale.US keeps the decimal point a dot in every label.
                labels[i] = String.format(Locale.US, "%." + config.getPrecision() + "f %s", i * step, config.getUnit());
            }
            NumberPicker picker = new NumberPicker(getActivity());
            picker.setMinValue(0);
            picker.setMaxValue(steps);
            picker.setDisplayedValues(labels);
            // A value past the maximum is clamped to the last wheel position.
            picker.setValue((int) Math.min(steps, Math.round(config.getValue() / step)));
            layout.addView(picker);
        }
        return new AlertDialog.Builder(requireActivity())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < configs.size(); i++) {
                        NumberPickerConfig config = configs.get(i);
                        // Wheels were added to the layout in config order, so child i is the wheel
                        // of config i; index times step gives back the value.
                        config.setValue(((NumberPicker) layout.getChildAt(i)).getValue() * Math.pow(10, -config.getPrecision()));
                    }
                    Intent intent = new Intent("com.evtevex.mymedela.tracking.ACTION_VALUES_PICKED");
                    // The extras carry the whole argument bundle, so the receiver finds the picker
                    // id, field id and configs under the same keys.
                    intent.putExtras(requireArguments());
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                })
                .create();
    }
}
