/*
 * Builds five star image views inside starsHolder, and each star keeps its own rating from 1 to 5.
 * A click stores that rating, redraws every star and tells the listener if one is set. starsHolder
 * and starSize must be set before setupStars runs. The rating starts at zero, so all stars show
 * empty until a click.
 */
package com.evtevex.mymedela.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;

/**
 * Five stars: a click on one rates with its number (1 to 5) and fills it and those before it.
 */
public class BaseRateStarsWidget extends LinearLayout {

    private static final int STARS = 5;

    LinearLayout starsHolder;
    float starSize;
    private int rate;
    private RateChangedListener rateChangedListener;

    public BaseRateStarsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setupStars() {
        // Clearing first keeps a repeated call from adding more than five stars.
        starsHolder.removeAllViews();
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so each listener keeps its own 1-based rating rather than
            // the loop counter.
            final int starRate = i + 1;
            ImageView star = new ImageView(getContext());
            // The cast binds before the doubling, so a starSize of 12.6 gives square stars of 24
            // pixels.
            star.setLayoutParams(new LayoutParams((int) starSize * 2, (int) starSize * 2));
            star.setContentDescription(String.valueOf(starRate));
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate = starRate;
                    showRate();
                    if (rateChangedListener != null) {
                        rateChangedListener.onRateChanged(rate);
                    }
                }
            });
            starsHolder.addView(star);
        }
        showRate();
    }

    private void showRate() {
        // Stars whose index is below the rating are full: rate 3 fills indices 0 to 2 and leaves 3
        // and 4 empty.
        for (int i = 0; i < starsHolder.getChildCount(); i++) {
            ((ImageView) starsHolder.getChildAt(i)).setImageResource(i < rate ? R.drawable.ic_star_full : R.drawable.ic_star_empty);
        }
    }

    public int getRate() {
        return rate;
    }

    public void setRateChangedListener(RateChangedListener rateChangedListener) {
        this.rateChangedListener = rateChangedListener;
    }
}
