/*
 * Binds the total, left and right duration fields and their container in the shared
 * duration-or-amount layout to the DurationPicker logic, and receives local broadcasts of picked
 * values. In onCreate this fragment's notifier is made current while init_ registers the listener.
 * init_ also loads the side, hour, minute and duration labels, a colour and the tracking
 * preferences, and gives the filter its action. Only after that is the receiver registered.
 * onViewCreated fires onViewChanged, which binds the views, attaches click and focus listeners and
 * calls initViews. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DurationPickerFragment_
    extends DurationPicker
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Empty until init_ adds the picked-values action; the receiver is registered with it in
     * onCreate.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Kept as one instance so that unregisterReceiver in onDestroy removes the exact receiver
     * registered in onCreate.
     */
    private final BroadcastReceiver receiver = new ValuesPickedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init_ runs first because the filter must hold its action before registration below; with
        // an empty filter no broadcast would be delivered.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // Puts back the notifier that was current before onCreate, ending this fragment's capture
        // of registrations.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null when no root view is stored, so fields bound at such a time come out null.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Same layout as the amount picker; it is inflated only when the superclass returns no
            // view.
            rootView = inflater.inflate(R.layout.tracking_duration_or_amount_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears the view down, so the destroyed hierarchy is no
        // longer searched.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources = getActivity().getResources();
        leftLabel = resources.getString(R.string.sectiontrackingstopwatchbreastleft);
        minutesLabel = resources.getString(R.string.minutes);
        durationLabel = resources.getString(R.string.duration);
        rightLabel = resources.getString(R.string.sectiontrackingstopwatchbreastright);
        hoursLabel = resources.getString(R.string.hours);
        // The colour and every label come from the activity's resources, so an attached activity
        // is required here.
        plumColor = resources.getColor(R.color.plum1);
        preferences = TrackingPreferences.getInstance(getActivity());
        intentFilter.addAction("com.evtevex.mymedela.tracking.ACTION_VALUES_PICKED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; after this the fragment gets no more picked-values
        // broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        leftField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_leftAmountOrDuration));
        rightField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_rightAmountOrDuration));
        totalField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_totalAmountOrDuration));
        // Bound as a plain View with no listener; only the three fields receive click and focus
        // handling.
        durationContainer = hasViews.findViewById(R.id.left_right_duration_container);
        {
            View view = ((View) totalField);
            if (view!= null) {
                // Click and focus each get a fresh DurationTotalClickListener for this fragment;
                // the null check skips a field absent from the layout.
                view.setOnClickListener(new DurationTotalClickListener(this));
                view.setOnFocusChangeListener(new DurationTotalClickListener(this));
            }
        }
        {
            View view = ((View) leftField);
            if (view!= null) {
                view.setOnClickListener(new DurationLeftClickListener(this));
                view.setOnFocusChangeListener(new DurationLeftClickListener(this));
            }
        }
        {
            View view = ((View) rightField);
            if (view!= null) {
                view.setOnClickListener(new DurationRightClickListener(this));
                view.setOnFocusChangeListener(new DurationRightClickListener(this));
            }
        }
        // Called last, after every field, the container and all listeners are set.
        initViews();
    }

}
