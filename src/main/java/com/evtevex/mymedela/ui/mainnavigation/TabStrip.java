/*
 * Lays out the tab views in a row and paints the selected-tab bar in onDraw. The pager listener
 * calls onViewPagerPageChanged to move the selection and redraw. The colour comes from the
 * TabColorizer when one is set, otherwise from the indicator colour array. Calling either colour
 * setter drops the colorizer.
 */
package com.evtevex.mymedela.ui.mainnavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tab views under a SlidingTabLayout. Draws a bar under the selected tab in the colour the
 * colorizer gives for it; with no colours set, no bar is drawn.
 */
class TabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private TabColorizer customTabColorizer;
    private int[] indicatorColors = new int[0];
    private int[] dividerColors = new int[0];
    int selectedPosition;

    TabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, so without this the bar would never be painted.
        setWillNotDraw(false);
        // Three density-independent pixels: 9 px at density 3.0.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void setCustomTabColorizer(TabColorizer tabColorizer) {
        customTabColorizer = tabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position) {
        selectedPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View selected = getChildAt(selectedPosition);
        if (selected == null || (customTabColorizer == null && indicatorColors.length == 0)) {
            return;
        }
        // Array colours cycle by position: with two colours, position 3 uses colours[1].
        indicatorPaint.setColor(customTabColorizer != null
                ? customTabColorizer.getIndicatorColor(selectedPosition)
                : indicatorColors[selectedPosition % indicatorColors.length]);
        // The bar spans the selected child from its left to its right edge and fills the bottom
        // indicatorHeight pixels of the strip.
        canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight, selected.getRight(), getHeight(), indicatorPaint);
    }
}
