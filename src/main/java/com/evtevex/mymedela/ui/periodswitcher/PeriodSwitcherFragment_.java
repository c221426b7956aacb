/*
 * Fragment that fills in the view fields and arrow click listeners declared in
 * PeriodSwitcherFragmentBase. In onCreate it registers itself with its own view-change notifier
 * and fetches the UtilBean. Once the view exists, onViewCreated fires that notifier, and
 * onViewChanged looks each child up through findViewById against rootView. rootView is set in
 * onCreateView and cleared in onDestroyView, so lookups outside that span return null.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

public final class PeriodSwitcherFragment_
    extends PeriodSwitcherFragmentBase
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this fragment's
        // notifier is swapped in before setUpPresenter. The swap stays in effect through
        // super.onCreate and is undone last by restoring the previous notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjectionHelper);
        setUpPresenter(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // When the base class supplies no view, periodswitcher_fragment is inflated without
            // attaching it to the container.
            rootView = inflater.inflate(R.layout.periodswitcher_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void setUpPresenter(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        utilBean = com.evtevex.mymedela.util.beans.UtilBean.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow onCreateView, because onViewChanged finds views through findViewById,
        // which needs rootView set.
        viewInjectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.periodSwitcher_title));
        arrowLeftButton = ((Button) hasViews.findViewById(R.id.periodSwitcher_arrowLeft));
        periodSwitcherLayout = ((LinearLayout) hasViews.findViewById(R.id.periodSwitcher));
        timeline = ((PeriodSwitcherTimeline) hasViews.findViewById(R.id.periodSwitcher_timeline));
        dateView = ((TextView) hasViews.findViewById(R.id.periodSwitcher_date));
        arrowRightButton = ((Button) hasViews.findViewById(R.id.periodSwitcher_arrowRight));
        // A listener is attached only when the layout contains that arrow, so a missing button is
        // skipped rather than dereferenced.
        if (arrowLeftButton != null) {
            arrowLeftButton.setOnClickListener(new PreviousPeriodClickListener(this));
        }
        if (arrowRightButton != null) {
            arrowRightButton.setOnClickListener(new NextPeriodClickListener(this));
        }
    }

}
