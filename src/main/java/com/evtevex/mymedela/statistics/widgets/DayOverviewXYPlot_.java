/*
 * Extends DayOverviewPlot by loading its sizes, colors and the am and pm icons from resources,
 * then calling setupPlot once the view finishes inflating. Every constructor runs init_ after the
 * base constructor; init_ fills the inherited fields and registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate fires that notifier, so setupPlot sees the
 * loaded values.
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

public final class DayOverviewXYPlot_
    extends DayOverviewPlot
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so setupPlot runs at most once per view.
     */
    private boolean injected = false;

    public DayOverviewXYPlot_(Context context, String title) {
        super(context, title);
        init_();
    }

    public DayOverviewXYPlot_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DayOverviewXYPlot_(Context context, String title, RenderMode mode) {
        super(context, title, mode);
        init_();
    }

    public DayOverviewXYPlot_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // Notifying before super.onFinishInflate means the plot is set up before the base
            // class finishes inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while init_ runs, so the registration below lands
        // on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        sizeSmall5 = (resources_.getDimension(R.dimen.size_small_5));
        captionTextSize = (resources_.getDimension(R.dimen.text_size_caption));
        sizeSmall3 = (resources_.getDimension(R.dimen.size_small_3));
        sizeMedium4 = (resources_.getDimension(R.dimen.size_medium_4));
        sizeMedium5 = (resources_.getDimension(R.dimen.size_medium_5));
        sizeSmall4 = (resources_.getDimension(R.dimen.size_small_4));
        sizeMedium3 = (resources_.getDimension(R.dimen.size_medium_3));
        overviewSizeSmall1 = (resources_.getDimension(R.dimen.size_small_1));
        // Besides sizes and colors, this plot also loads the am and pm icons as Drawables.
        amIcon = (resources_.getDrawable(R.drawable.ic_stats_am));
        pmIcon = (resources_.getDrawable(R.drawable.ic_stats_pm));
        transparentColor = (resources_.getColor(R.color.transparent));
        carbonGreyColor = (resources_.getColor(R.color.carbon_grey));
        navibackGreyColor = (resources_.getColor(R.color.naviback_grey));
        doveGreyColor = (resources_.getColor(R.color.dove_grey));
        boxGreyColor = (resources_.getColor(R.color.box_grey));
        hairlinesColor = (resources_.getColor(R.color.hairlines));
        whiteColor = (resources_.getColor(R.color.white));
        // overviewDoveGreyColor reads the same dove_grey resource as doveGreyColor, so both fields
        // hold one color value.
        overviewDoveGreyColor = (resources_.getColor(R.color.dove_grey));
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once, after every resource field above has been loaded.
        setupPlot();
    }

}
