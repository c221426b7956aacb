/*
 * Toggles the field between masked and plain text when a touch is released over the area at its
 * right end, and swaps the end icon to match. The touch handler flips passwordShown and calls
 * updateIcon, which applies the transformation, the matching icon and the cursor position from
 * that flag. Any other touch goes to the normal field handling.
 */
package com.evtevex.mymedela.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * A password field with an eye icon at its end: touching the icon shows or hides the password.
 */
public class BasePasswordEditText extends MaterialEditText {

    /**
     * Side length in pixels of the square end icon; it is also the width of the touch zone,
     * measured in from the right padding.
     */
    float iconSize;

    Drawable passwordHiddenDrawable;

    Drawable passwordShownDrawable;

    private boolean passwordShown;

    public BasePasswordEditText(Context context) {
        super(context);
    }

    public BasePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void updateIcon() {
        setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        Drawable icon = passwordShown ? passwordShownDrawable : passwordHiddenDrawable;
        // Compound drawables are drawn only inside their bounds; the float size is truncated to
        // whole pixels, so 24.7 becomes 24.
        icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
        setCompoundDrawables(null, null, icon, null);
        // Puts the cursor after the last character, whichever transformation was just applied.
        setSelection(length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch counts, and only at x from width minus right padding minus
        // iconSize onward. For example, width 300, padding 16 and icon 24 make the zone x >= 260.
        // Returning true consumes the event, so the field's own handling does not run.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= getWidth() - getPaddingRight() - iconSize) {
            passwordShown = !passwordShown;
            updateIcon();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
