/*
 * Builds the replacement screen in three steps. The constructor registers this view as a listener
 * on its own notifier. The first onFinishInflate then inflates webview_replacement_screen into the
 * view and fires the notifier, so onViewChanged can attach the try-again click handler. Only the
 * constructor that takes attributes exists.
 */
package com.evtevex.mymedela.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewReplacementScreen_ extends BaseReplacementView
    implements HasViews, OnViewChangedListener
{

    private boolean initialized_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WebViewReplacementScreen_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice and against adding a second click listener.
        if (!initialized_) {
            initialized_ = true;
            // Passing this as root attaches the inflated children directly, so findViewById on
            // this view can reach replacement_try_again.
            inflate(getContext(), R.layout.webview_replacement_screen, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews container) {
        {
            Object view = container.findViewById(R.id.replacement_try_again);
            // If the layout has no such button, no listener is set and nothing fails.
            if (view!= null) {
                ((View) view).setOnClickListener(new TryAgainClickListener(this));
            }
        }
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must happen while the own notifier is installed, so that the registration targets
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
