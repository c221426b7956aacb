package com.evtevex.mymedela.tracking.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands values picked in a {@link NumberPickerDialog} to the picker fragment they are for.
 */
public class ValuesPickedReceiver extends BroadcastReceiver {
    private final BasePickerFragment picker;

    public ValuesPickedReceiver(BasePickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("picker", 0) == picker.getId()) {
            picker.onValuesPicked(intent.getIntExtra("field", 0), intent.<NumberPickerConfig>getParcelableArrayListExtra("configs"));
        }
    }
}
