/*
 * Extends StatsPlot by filling its inherited size and color fields from resources, then running
 * setupPlot once the view has finished inflating. Constructors call init_ after the base
 * constructor, registering the view with its own OnViewChangedNotifier, and the first
 * onFinishInflate fires that notifier.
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

public final class EvtevexXYPlot_
    extends StatsPlot
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures setupPlot runs only on the first onFinishInflate.
     */
    private boolean injected = false;

    public EvtevexXYPlot_(Context context, String title) {
        super(context, title);
        init_();
    }

    public EvtevexXYPlot_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EvtevexXYPlot_(Context context, String title, RenderMode mode) {
        super(context, title, mode);
        init_();
    }

    public EvtevexXYPlot_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // setupPlot runs before the base onFinishInflate; a view created in code gets no setup
            // unless onFinishInflate is called on it.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the current notifier lets the static registration below target this view; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        // Each getDimension result is a pixel value scaled for the screen density; each getColor
        // result is an ARGB int.
        sizeMedium5 = (resources_.getDimension(R.dimen.size_medium_5));
        sizeMedium4 = (resources_.getDimension(R.dimen.size_medium_4));
        captionTextSize = (resources_.getDimension(R.dimen.text_size_caption));
        sizeSmall3 = (resources_.getDimension(R.dimen.size_small_3));
        sizeMedium3 = (resources_.getDimension(R.dimen.size_medium_3));
        sizeSmall5 = (resources_.getDimension(R.dimen.size_small_5));
        sizeSmall4 = (resources_.getDimension(R.dimen.size_small_4));
        carbonGreyColor = (resources_.getColor(R.color.carbon_grey));
        boxGreyColor = (resources_.getColor(R.color.box_grey));
        doveGreyColor = (resources_.getColor(R.color.dove_grey));
        hairlinesColor = (resources_.getColor(R.color.hairlines));
        transparentColor = (resources_.getColor(R.color.transparent));
        whiteColor = (resources_.getColor(R.color.white));
        navibackGreyColor = (resources_.getColor(R.color.naviback_grey));
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called through the notifier, after every field above is set.
        setupPlot();
    }

}
