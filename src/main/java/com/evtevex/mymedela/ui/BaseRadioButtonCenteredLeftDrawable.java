/*
 * Moves the left compound drawable so it sits just before the centred text instead of at the left
 * edge. It recomputes the drawable's bounds each time the view's size changes.
 */
package com.evtevex.mymedela.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button whose left drawable sits right before its centred text instead of at the left
 * edge.
 */
public class BaseRadioButtonCenteredLeftDrawable extends RadioButton {

    public BaseRadioButtonCenteredLeftDrawable(Context context) {
        super(context);
    }

    public BaseRadioButtonCenteredLeftDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRadioButtonCenteredLeftDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDrawable();
    }

    void updateDrawable() {
        Drawable left = getCompoundDrawables()[0];
        // With no left drawable, or before the view has a width, there is nothing to place.
        if (left == null || getWidth() == 0) {
            return;
        }
        int textWidth = (int) getPaint().measureText(getText().toString());
        int contentWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Half the free space minus half the drawable padding: content 200, text 80 and padding 10
        // give 60 - 5 = 55. When the text is wider than the content, the offset is clamped at
        // zero.
        int offset = Math.max(0, (contentWidth - textWidth) / 2 - getCompoundDrawablePadding() / 2);
        left.setBounds(offset, 0, offset + left.getIntrinsicWidth(), left.getIntrinsicHeight());
        invalidate();
    }
}
