package com.evtevex.mymedela.ui.pickers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** ACTION_REMOVE_BABYIMAGE: the picker drops its photo and shows the placeholder again. */
public class BabyImageRemovedReceiver extends BroadcastReceiver {

    private final BaseFragment picker;

    public BabyImageRemovedReceiver(BaseFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        picker.removeImage();
    }
}
