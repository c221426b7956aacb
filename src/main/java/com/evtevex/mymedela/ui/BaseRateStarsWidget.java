package com.evtevex.mymedela.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * Five stars; a click on one rates that many (the stars up to it light up).
 */
public class BaseRateStarsWidget extends LinearLayout {

    private static final int STARS = 5;

    protected float starSize;

    protected LinearLayout starsHolder;

    private int rate;

    private RateChangedListener rateChangedListener;

    public BaseRateStarsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setupStars() {
        for (int i = 1; i <= STARS; i++) {
            final int stars = i;
            ToggleButton star = new ToggleButton(getContext());
            star.setTextOn("\u2605");
            star.setTextOff("\u2606");
            star.setChecked(false);
            star.setMinWidth(0);
            star.setMinimumWidth(0);
            star.setContentDescription(String.valueOf(i));
            star.setTextSize(TypedValue.COMPLEX_UNIT_PX, starSize * 2);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRate(stars);
                }
            });
            starsHolder.addView(star);
        }
    }

    private void setRate(int rate) {
        this.rate = rate;
        for (int i = 0; i < starsHolder.getChildCount(); i++) {
            ((ToggleButton) starsHolder.getChildAt(i)).setChecked(i < rate);
        }
        if (rateChangedListener != null) {
            rateChangedListener.onRateChanged(rate);
        }
    }

    public int getRate() {
        return rate;
    }

    public void setRateChangedListener(RateChangedListener listener) {
        rateChangedListener = listener;
    }
}
