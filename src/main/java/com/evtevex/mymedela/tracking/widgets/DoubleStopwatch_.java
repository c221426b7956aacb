/*
 * Wires two child stopwatch fragments, left and right, into the DoubleStopwatch logic together
 * with their breast-side labels. onCreate makes this fragment's notifier current while init_
 * registers it and loads the two labels. It then restores the previous notifier. Once
 * onViewCreated notifies, onViewChanged looks the stopwatches up in the child fragment manager
 * rather than in the view tree, and calls initViews.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoubleStopwatch_
    extends DoubleStopwatch
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.double_stopwatch, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Labels are read from the activity's resources, so getActivity must be non-null when
        // onCreate runs.
        Resources resources = getActivity().getResources();
        leftLabel = resources.getString(R.string.sectiontrackingstopwatchbreastleft);
        rightLabel = resources.getString(R.string.sectiontrackingstopwatchbreastright);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    private Fragment findFragmentById(int id) {
        // The stopwatches of the layout are child fragments.
        return getChildFragmentManager().findFragmentById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id makes findFragmentById return null, and the cast passes that null on; the
        // hasViews argument is not used for these lookups.
        leftStopwatch = ((BaseStopwatchFragment) findFragmentById(R.id.left_stopwatch_fragment));
        rightStopwatch = ((BaseStopwatchFragment) findFragmentById(R.id.right_stopwatch_fragment));
        // Runs only after both stopwatch fields have been assigned.
        initViews();
    }

}
