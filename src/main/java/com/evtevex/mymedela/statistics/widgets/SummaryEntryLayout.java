/*
 * A row pairing a count and a type label with an optional colored indicator and a StatsCounter.
 * Every setter needs the view fields, indicatorDrawable, indicatorPadding and iconColor assigned
 * beforehand.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SummaryEntryLayout extends LinearLayout {

    /**
     * Padding in pixels between the indicator and the type text, truncated to an int when applied.
     */
    float indicatorPadding;
    Drawable indicatorDrawable;
    /**
     * Used as both the counter's icon tint and its text color.
     */
    int iconColor;

    TextView countView;

    TextView typeView;

    StatsCounter statsCounter;

    public SummaryEntryLayout(Context context) {
        super(context);
    }

    public SummaryEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryEntryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCount(CharSequence count) {
        countView.setText(count);
    }

    public void setType(CharSequence type) {
        typeView.setText(type);
        // The type label is made visible here, so it may start hidden.
        typeView.setVisibility(View.VISIBLE);
    }

    public void setFontWeightBold() {
        Typeface boldTypeFace = Typeface.defaultFromStyle(Typeface.BOLD);
        typeView.setTypeface(boldTypeFace);
        countView.setTypeface(boldTypeFace);
    }

    public void setIndicatorWithColor(int colorId) {
        // colorId is a color resource id, not a color value, so it is resolved to an ARGB int
        // first.
        int color = getResources().getColor(colorId);
        // SRC_ATOP tints the drawable's opaque pixels; the filter is set on the indicatorDrawable
        // field itself, so the latest call decides its color.
        indicatorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        typeView.setCompoundDrawablesWithIntrinsicBounds(indicatorDrawable, null, null, null);
        // Example: a padding of 7.8 px becomes 7.
        typeView.setCompoundDrawablePadding((int)indicatorPadding);
    }

    public void setStatsCounter(int drawableResId, String counterText) {
        statsCounter.setIconResourceId(drawableResId);
        // The same iconColor tints the icon and colors the counter text, so both always match.
        statsCounter.setIconColor(iconColor);
        statsCounter.setCounterText(counterText);
        statsCounter.setCounterTextColor(iconColor);
    }
}
