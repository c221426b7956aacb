package com.evtevex.mymedela.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The clickable label beside a check box (it opens what the box agrees to). It shows the box's
 * state as its own selected state.
 */
public class BaseClickableCheckboxLabel extends AppCompatTextView {

    private boolean checked;

    public BaseClickableCheckboxLabel(Context context) {
        super(context);
    }

    public BaseClickableCheckboxLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseClickableCheckboxLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateLabel();
    }

    protected void updateLabel() {
        setSelected(checked);
    }
}
