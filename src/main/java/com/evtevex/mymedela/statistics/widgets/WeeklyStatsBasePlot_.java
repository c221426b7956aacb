/*
 * Subclass of WeeklyStatsPlot that fills the plot's spacing, text-size and color fields from app
 * resources during construction, then calls initPlot once the view has been inflated. All four
 * constructors go through init_, which reads the dimensions and colors and registers the plot as a
 * listener on a notifier the plot owns. The first onFinishInflate fires that notifier, which calls
 * onViewChanged and so initPlot. This happens before the superclass's own onFinishInflate runs. By
 * then every resource field is already set, and the injected flag keeps later calls from running
 * initPlot again.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.androidplot.Plot.RenderMode;
import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyStatsBasePlot_
    extends WeeklyStatsPlot
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the view-change notification, and with it initPlot, runs
     * at most once per instance.
     */
    private boolean injected = false;
    /**
     * Holds this plot as its only registered listener once init_ has run; onFinishInflate fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WeeklyStatsBasePlot_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WeeklyStatsBasePlot_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public WeeklyStatsBasePlot_(Context context, String title) {
        super(context, title);
        init_();
    }

    public WeeklyStatsBasePlot_(Context context, String title, RenderMode mode) {
        super(context, title, mode);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // A second onFinishInflate skips the notification and only reaches the superclass call.
        if (!injected) {
            injected = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // initPlot has already run when the superclass handles the end of inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this plot's notifier the current one, so the registration at the end of this
        // method attaches to it, and keeps the previous notifier so it can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        // getDimension returns the dimension in pixels as a float, already scaled for the device's
        // screen density.
        smallPadding = resources_.getDimension(R.dimen.size_small_4);
        smallMargin = resources_.getDimension(R.dimen.size_small_1);
        bigPadding = resources_.getDimension(R.dimen.size_big_4);
        bodyTextSize = resources_.getDimension(R.dimen.text_size_body);
        mediumMargin = resources_.getDimension(R.dimen.size_medium_1);
        captionTextSize = resources_.getDimension(R.dimen.text_size_caption);
        mediumSpacing = resources_.getDimension(R.dimen.size_medium_3);
        smallPadding = resources_.getDimension(R.dimen.size_small_4);
        smallInset = resources_.getDimension(R.dimen.size_small_5);
        mediumPadding = resources_.getDimension(R.dimen.size_medium_4);
        mediumInset = resources_.getDimension(R.dimen.size_medium_5);
        mediumPadding = resources_.getDimension(R.dimen.size_medium_4);
        mediumInset = resources_.getDimension(R.dimen.size_medium_5);
        smallGap = resources_.getDimension(R.dimen.size_small_2);
        smallGap3 = resources_.getDimension(R.dimen.size_small_3);
        captionTextSize = resources_.getDimension(R.dimen.text_size_caption);
        smallGap3 = resources_.getDimension(R.dimen.size_small_3);
        mediumSpacing = resources_.getDimension(R.dimen.size_medium_3);
        bodyText = resources_.getDimension(R.dimen.text_size_body);
        // getColor returns a packed ARGB int that can be passed directly to paint and style
        // setters.
        boxGreyColor = resources_.getColor(R.color.box_grey);
        transparentColor = resources_.getColor(R.color.transparent);
        doveGreyColor = resources_.getColor(R.color.dove_grey);
        hairlineColor = resources_.getColor(R.color.hairlines);
        naviBackColor = resources_.getColor(R.color.naviback_grey);
        orangeDarkColor = resources_.getColor(R.color.orange_dark);
        carbonGreyColor = resources_.getColor(R.color.carbon_grey);
        whiteColor = resources_.getColor(R.color.white);
        darkGreyColor = resources_.getColor(R.color.dark_grey);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached from the notifier after inflation, so initPlot can use every field set in init_.
        initPlot();
    }

}
