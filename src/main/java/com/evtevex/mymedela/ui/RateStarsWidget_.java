/*
 * Extends the star-rating base class. The constructor stores the star size and registers the
 * widget with its own notifier. The first onFinishInflate inflates rate_stars_widget into this
 * layout and then notifies, so onViewChanged finds stars_holder and calls setupStars.
 */
package com.evtevex.mymedela.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RateStarsWidget_ extends BaseRateStarsWidget implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Only this constructor exists, so the widget is always created with an attribute set, as XML
     * inflation supplies.
     */
    public RateStarsWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added before notifying because onViewChanged looks up stars_holder
            // among them; the flag stops a second inflation from adding a duplicate set.
            inflate(getContext(), R.layout.rate_stars_widget, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        starSize = this.getContext().getResources().getDimension(R.dimen.size_small_4);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the inflated layout lacks stars_holder; setupStars runs regardless.
        starsHolder = ((LinearLayout) hasViews.findViewById(R.id.stars_holder));
        setupStars();
    }

}
