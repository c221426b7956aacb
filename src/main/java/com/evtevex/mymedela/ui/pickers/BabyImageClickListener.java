package com.evtevex.mymedela.ui.pickers;

import android.view.View;

/** A click on the photo lets the user pick another. */
public class BabyImageClickListener implements View.OnClickListener {

    private final BaseFragment picker;

    public BabyImageClickListener(BaseFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.pickImage();
    }
}
