/*
 * Extends DailyStatsPlot with resource loading, one-time plot setup and main-thread refresh. Every
 * constructor calls init_, which reads the dimensions and colors into inherited fields and
 * registers this view with its own notifier. On the first onFinishInflate the notifier calls
 * onViewChanged, which runs setupPlot, so the plot is configured after its sizes and colors are
 * set. refresh is always deferred to the main looper.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.androidplot.Plot.RenderMode;
import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyStatsBasePlot_
    extends DailyStatsPlot
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps setupPlot from running a second time if onFinishInflate is called again.
     */
    private boolean injected = false;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
     * view.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public DailyStatsBasePlot_(Context context, String title) {
        super(context, title);
        init_();
    }

    public DailyStatsBasePlot_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyStatsBasePlot_(Context context, String title, RenderMode mode) {
        super(context, title, mode);
        init_();
    }

    public DailyStatsBasePlot_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // setupPlot runs only from here; the framework calls onFinishInflate after inflating the
        // view from XML.
        if (!injected) {
            injected = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The notification comes first, so setupPlot has run before the superclass's
        // onFinishInflate.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this view's
        // notifier is made current first and the caller's is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // getDimension returns pixel values already scaled for the device density.
        Resources resources_ = this.getContext().getResources();
        dailySizeSmall3 = (resources_.getDimension(R.dimen.size_small_3));
        bodyTextSize = (resources_.getDimension(R.dimen.text_size_body));
        sizeSmall5 = (resources_.getDimension(R.dimen.size_small_5));
        dailyCaptionTextSize = (resources_.getDimension(R.dimen.text_size_caption));
        dailySizeSmall3 = (resources_.getDimension(R.dimen.size_small_3));
        dailySizeMedium4 = (resources_.getDimension(R.dimen.size_medium_4));
        sizeBig4 = (resources_.getDimension(R.dimen.size_big_4));
        dailySizeSmall4 = (resources_.getDimension(R.dimen.size_small_4));
        dailySizeMedium4 = (resources_.getDimension(R.dimen.size_medium_4));
        dailyCaptionTextSize = (resources_.getDimension(R.dimen.text_size_caption));
        dailySizeMedium3 = (resources_.getDimension(R.dimen.size_medium_3));
        dailySizeSmall1 = (resources_.getDimension(R.dimen.size_small_1));
        sizeMedium1 = (resources_.getDimension(R.dimen.size_medium_1));
        dailySizeSmall4 = (resources_.getDimension(R.dimen.size_small_4));
        dailySizeMedium5 = (resources_.getDimension(R.dimen.size_medium_5));
        sizeSmall2 = (resources_.getDimension(R.dimen.size_small_2));
        dailySizeMedium5 = (resources_.getDimension(R.dimen.size_medium_5));
        dailySizeMedium3 = (resources_.getDimension(R.dimen.size_medium_3));
        // getColor resolves each color resource to a packed ARGB int.
        orangeDarkColor = (resources_.getColor(R.color.orange_dark));
        boxGreyColor = (resources_.getColor(R.color.box_grey));
        transparentColor = (resources_.getColor(R.color.transparent));
        carbonGreyColor = (resources_.getColor(R.color.carbon_grey));
        hairlinesColor = (resources_.getColor(R.color.hairlines));
        whiteColor = (resources_.getColor(R.color.white));
        doveGreyColor = (resources_.getColor(R.color.dove_grey));
        navibackGreyColor = (resources_.getColor(R.color.naviback_grey));
        darkGreyColor = (resources_.getColor(R.color.dark_grey));
        plum3Color = (resources_.getColor(R.color.plum3));
        plum2Color = (resources_.getColor(R.color.plum2));
        yellowDarkColor = (resources_.getColor(R.color.yellow_dark));
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupPlot();
    }

    // Always refresh on the main thread
    @Override
    public void refresh() {
        // The work is posted even when the caller is already on the main thread, so the redraw
        // always happens later, never inside this call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, super would refer to the Runnable's own superclass, so this
                // private helper is what reaches DailyStatsPlot's refresh.
                super$refresh();
            }
        });
    }

    private void super$refresh() {
        super.refresh();
    }

}
