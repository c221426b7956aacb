/*
 * Builds StatsCounter's contents. On the first onFinishInflate it inflates stats_graph_counter
 * into itself, then its notifier calls onViewChanged, which looks up the text and icon views and
 * calls bindViews. build handles counters created in code, which the framework does not inflate,
 * by calling onFinishInflate itself.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatsCounter_
    extends StatsCounter
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated into this view twice.
     */
    private boolean injected = false;

    public StatsCounter_(Context context) {
        super(context);
        init_();
    }

    public StatsCounter_(Context context, int resId, String durationString) {
        super(context, resId, durationString);
        init_();
    }

    public StatsCounter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StatsCounter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // Inflating must come before the notification, since onViewChanged looks up the
            // children this adds.
            inflate(getContext(), R.layout.stats_graph_counter, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration attaches to the current notifier, hence the swap around it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StatsCounter build(Context context, int resId, String durationString) {
        StatsCounter_ instance = new StatsCounter_(context, resId, durationString);
        // Without this call a code-created counter would have no children and null view fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list_stats_duration = ((TextView) hasViews.findViewById(R.id.list_stats_duration));
        list_stats_duration_icon = ((ImageView) hasViews.findViewById(R.id.list_stats_duration_icon));
        // Now that both views are found, bindViews applies the constructor's icon and label.
        bindViews();
    }

}
