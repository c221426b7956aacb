/*
 * A counter row showing an icon next to a text label. The subclass assigns the child views,
 * bindViews then applies the icon and label given to the three-argument constructor, and the
 * setters change the bound views directly.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatsCounter extends RelativeLayout {

    /**
     * Both are held only until bindViews copies them into the views; they stay zero and null when
     * another constructor is used.
     */
    private String counterLabel;
    private int iconResourceId;

    TextView list_stats_duration;

    ImageView list_stats_duration_icon;

    public StatsCounter(Context context) {
        super(context);
    }

    public StatsCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StatsCounter(Context context, int resId, String durationString) {
        super(context);

        this.iconResourceId = resId;
        this.counterLabel = durationString;
    }

    /**
     * Both child views must be assigned first; if either is null, this throws a
     * NullPointerException.
     */
    void bindViews() {
        list_stats_duration_icon.setImageResource(iconResourceId);
        list_stats_duration.setText(counterLabel);
    }

    /**
     * Changes only the view; iconResourceId keeps the constructor's value, so a later bindViews
     * would restore it.
     */
    public void setIconResourceId(int resId) {
        list_stats_duration_icon.setImageResource(resId);
    }

    public void setIconColor(int color) {
        // ImageView applies this color as a SRC_ATOP tint over the icon.
        list_stats_duration_icon.setColorFilter(color);
    }

    public void setCounterText(String counterText) {
        list_stats_duration.setText(counterText);
    }

    public void setCounterTextColor(int textColor) {
        list_stats_duration.setTextColor(textColor);
    }
}
