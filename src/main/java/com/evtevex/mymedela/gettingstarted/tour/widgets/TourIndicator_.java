/*
 * Subclass of TourIndicator that fills in its view fields. The constructor's init call registers
 * this view with its own notifier and reads size from a dimension resource. The first
 * onFinishInflate then inflates tour_indicator_base into this view and fires the notifier, so
 * onViewChanged sets indicatorGroup before the parent's onFinishInflate runs.
 */
package com.evtevex.mymedela.gettingstarted.tour.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TourIndicator_
        extends TourIndicator
        implements HasViews, OnViewChangedListener
{
    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean isInflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public TourIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!isInflated) {
            isInflated = true;
            inflate(getContext(), R.layout.tour_indicator_base, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Swaps in this view's notifier so the registration below attaches to it; the previous
        // notifier is restored at the end of the method.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        size = getContext().getResources().getDimension(R.dimen.size_small_4);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicatorGroup = (LinearLayout)hasViews.findViewById(R.id.indicator_group);
    }
}
