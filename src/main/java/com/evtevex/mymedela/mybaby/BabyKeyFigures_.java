/*
 * Subclass of BabyKeyFigures that supplies its resources and view references through the
 * AndroidAnnotations notifier. The constructor loads the empty-value text and the
 * VolumeUnitStrategy instance before inflation, so both are ready by the time views are bound.
 * onFinishInflate inflates baby_key_figures into this view a single time. The notifier then calls
 * onViewChanged to fetch the bottle, sleep and diaper images and their description layouts, and
 * only after that does the superclass's onFinishInflate run.
 */
package com.evtevex.mymedela.mybaby;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BabyKeyFigures_
    extends BabyKeyFigures
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public BabyKeyFigures_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDependencies();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.baby_key_figures, this);
            viewHolder.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initDependencies() {
        // Makes this view's own notifier current so that registerOnViewChangedListener targets
        // viewHolder; the caller's notifier is restored at the end.
        OnViewChangedNotifier viewHolderParent = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyValueText = getContext().getResources().getString(R.string.sectionmybabyvalueempty);
        volumeUnitStrategy = VolumeUnitStrategy.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(viewHolderParent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged in onFinishInflate, after the layout has been inflated;
        // before that point this class does not assign these fields.
        bottleImage = ((ImageView) hasViews.findViewById(R.id.key_figures_bottle_image));
        sleepImage = ((ImageView) hasViews.findViewById(R.id.key_figures_sleep_image));
        diaperImage = ((ImageView) hasViews.findViewById(R.id.key_figures_diaper_image));
        bottleDescription = ((LinearLayout) hasViews.findViewById(R.id.key_figures_bottle_description));
        diaperDescription = ((LinearLayout) hasViews.findViewById(R.id.key_figures_diaper_description));
        sleepDescription = ((LinearLayout) hasViews.findViewById(R.id.key_figures_sleep_description));
    }

}
