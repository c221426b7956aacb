/*
 * Extends the password edit text base class by loading an icon size and the hidden and shown
 * password drawables from resources in every constructor. It also calls updateIcon once, on the
 * first onFinishInflate after XML inflation, through this view's own notifier.
 */
package com.evtevex.mymedela.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaterialPasswordEditText_ extends BasePasswordEditText implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MaterialPasswordEditText_(Context context) {
        super(context);
        init_();
    }

    public MaterialPasswordEditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MaterialPasswordEditText_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps updateIcon from running again if onFinishInflate is called a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        // These resources are read in init_, which each constructor calls after the base
        // constructor, so the fields are still unset while the base constructor runs.
        iconSize = resources_.getDimension(R.dimen.size_small_4);
        passwordHiddenDrawable = resources_.getDrawable(R.drawable.ic_registration_password_hidden);
        passwordShownDrawable = resources_.getDrawable(R.drawable.ic_registration_password_shown);
        // Registration happens while this view's notifier is installed, which ties onViewChanged
        // to the notifyViewChanged call in onFinishInflate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        updateIcon();
    }

}
