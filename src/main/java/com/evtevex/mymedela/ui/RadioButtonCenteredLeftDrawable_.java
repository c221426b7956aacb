/*
 * Extends the radio button base class so that updateDrawable runs after XML inflation. init_,
 * called from each constructor, registers the view with its own notifier, and onFinishInflate
 * fires that notifier on its first call only.
 */
package com.evtevex.mymedela.ui;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RadioButtonCenteredLeftDrawable_ extends BaseRadioButtonCenteredLeftDrawable implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RadioButtonCenteredLeftDrawable_(Context context) {
        super(context);
        init_();
    }

    public RadioButtonCenteredLeftDrawable_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RadioButtonCenteredLeftDrawable_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Only the first call notifies; later calls go straight to the base onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored after registration, so only this view's notifier holds
        // it as a listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        updateDrawable();
    }

}
