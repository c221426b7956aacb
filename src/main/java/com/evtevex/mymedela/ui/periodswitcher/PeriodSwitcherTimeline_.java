/*
 * Subclass that loads the timeline's dimension and drawables in each constructor and fills in its
 * child views once inflation finishes. Each constructor calls loadResources, which also registers
 * this view on its own notifier. onFinishInflate then inflates periodswitcher_timeline into this
 * layout and fires that notifier, so onViewChanged assigns the five view fields that setup and
 * updateProgress depend on.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evtevex.mymedela.live.R;

public final class PeriodSwitcherTimeline_
    extends PeriodSwitcherTimeline
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PeriodSwitcherTimeline_(Context context) {
        super(context);
        loadResources();
    }

    public PeriodSwitcherTimeline_(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    public PeriodSwitcherTimeline_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from inflating the child layout a second time
        // and duplicating the bars and icons.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.periodswitcher_timeline, this);
            viewInjectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void loadResources() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's own
        // notifier is swapped in for the call and the previous one is restored at the end.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjectionHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // dividerWidth later becomes each bar's height in createBarParams.
        dividerWidth = resources_.getDimension(R.dimen.divider_default);
        backToWorkDrawable = resources_.getDrawable(R.drawable.ic_my_baby_back_to_work);
        babyActiveDrawable = resources_.getDrawable(R.drawable.ic_interaction_period_switcher_active);
        backToWorkActiveDrawable = resources_.getDrawable(R.drawable.ic_my_baby_back_to_work_active);
        babyDrawable = resources_.getDrawable(R.drawable.ic_interaction_period_switcher);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        afterBirthBar = ((ProgressBar) hasViews.findViewById(R.id.periodSwitcher_progressBarAfterBirth));
        backToWorkImage = ((ImageView) hasViews.findViewById(R.id.periodSwitcher_backToWorkImage));
        babyImage = ((ImageView) hasViews.findViewById(R.id.periodSwitcher_babyImage));
        afterBackToWorkBar = ((ProgressBar) hasViews.findViewById(R.id.periodSwitcher_progressBarAfterBackToWork));
        beforeBirthBar = ((ProgressBar) hasViews.findViewById(R.id.periodSwitcher_progressBarBeforeBirth));
    }

}
