package com.evtevex.mymedela.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Shown in place of a web page that could not be loaded; its button asks the screen to try again.
 */
public class BaseReplacementView extends LinearLayout {

    public BaseReplacementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
