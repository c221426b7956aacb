/*
 * Statistics period switcher that reads its week-of label during construction and binds its date
 * and title views and arrow clicks once inflation finishes. Only the attribute-set constructor
 * exists. It registers this view on its own notifier, and onFinishInflate then inflates
 * period_switcher_base into this view and fires that notifier to run onViewChanged.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

public final class StatsPeriodSwitcher_
    extends PeriodSwitcherBase
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean initialized = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public StatsPeriodSwitcher_(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLabels();
    }

    @Override
    public void onFinishInflate() {
        // The guard adds period_switcher_base only once, even if onFinishInflate runs again.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.period_switcher_base, this);
            viewInjectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void loadLabels() {
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjectionHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        weekOfLabel = getContext().getResources().getString(R.string.sectionstatsfrequencyperiodtypeweeklyweekof);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        dateView = ((TextView) hasViews.findViewById(R.id.periodSwitcher_date));
        titleView = ((TextView) hasViews.findViewById(R.id.periodSwitcher_title));
        View view_arrowRight = hasViews.findViewById(R.id.periodSwitcher_arrowRight);
        // Each arrow gets its listener only if the layout contains it, and since the views are not
        // cast, any view type works.
        if (view_arrowRight != null) {
            view_arrowRight.setOnClickListener(new StatsNextClickListener(this));
        }
        View view_arrowLeft = hasViews.findViewById(R.id.periodSwitcher_arrowLeft);
        if (view_arrowLeft != null) {
            view_arrowLeft.setOnClickListener(new StatsPreviousClickListener(this));
        }
    }

}
