/*
 * Gives ArticleWebView a background colour taken from the naviback_grey resource, set by every
 * constructor through init_. init_ temporarily installs this view's own OnViewChangedNotifier and
 * then restores the previous one, and onFinishInflate fires that notifier once.
 */
package com.evtevex.mymedela.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvtevexWebView_ extends ArticleWebView
    implements HasViews
{

    private boolean initialized_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EvtevexWebView_(Context context) {
        super(context);
        init_();
    }

    public EvtevexWebView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EvtevexWebView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the notification fire only on the first onFinishInflate call, even if the
        // method runs again.
        if (!initialized_) {
            initialized_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        backgroundColor = getContext().getResources().getColor(R.color.naviback_grey);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
