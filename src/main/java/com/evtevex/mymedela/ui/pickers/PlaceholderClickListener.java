package com.evtevex.mymedela.ui.pickers;

import android.view.View;

/** A click on the placeholder lets the user pick a photo. */
public class PlaceholderClickListener implements View.OnClickListener {

    private final BaseFragment picker;

    public PlaceholderClickListener(BaseFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.pickImage();
    }
}
