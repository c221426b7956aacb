/*
 * Stand-in for MaterialEditText (com.rengwuxian.materialedittext:library), which is built on the
 * old support library and cannot load beside AndroidX. The app uses it as a plain edit text (the
 * hint shows the label); only the constructors are called.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
