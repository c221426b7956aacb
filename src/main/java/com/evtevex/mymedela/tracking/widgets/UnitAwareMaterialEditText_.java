/*
 * Subclass that fills the application field from the application singleton after each base
 * constructor finishes. It also fires its own view-change notifier once, when inflation from XML
 * completes.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.evtevex.mymedela.EvtevexApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnitAwareMaterialEditText_ extends UnitAwareMaterialEditText implements HasViews {

    /**
     * Guards onFinishInflate so the notifier fires at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UnitAwareMaterialEditText_(Context context) {
        super(context);
        init_();
    }

    public UnitAwareMaterialEditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UnitAwareMaterialEditText_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Assigned after the base constructor returns, so application is still null while
        // loadAttributes runs.
        application = EvtevexApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
