/*
 * Binds the time and date text fields of the date-time layout to the DateTimePicker logic.
 * onCreate makes this fragment's notifier current, and init_ registers the fragment on it.
 * onCreateView keeps the root view that findViewById searches. onViewCreated then notifies, and
 * onViewChanged looks up both fields, gives each a click and a focus listener, and finally calls
 * initViews.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtevex.mymedela.live.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateTimePickerFragment_
    extends DateTimePicker
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init_ only registers the listener here; nothing else needs setting before
        // super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, that is, before onCreateView or after onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates the date-time layout only if the superclass returned no view, without
            // attaching it to the container.
            rootView = inflater.inflate(R.layout.tracking_date_time_picker, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so later lookups do not reach the destroyed view hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timeField = ((MaterialEditText) hasViews.findViewById(R.id.tracking_time));
        dateField = ((MaterialEditText) hasViews.findViewById(R.id.tracking_date));
        {
            View view = ((View) timeField);
            if (view!= null) {
                // Separate TimeClickListener instances handle clicks and focus changes; a field
                // missing from the layout stays null and gets no listener.
                view.setOnClickListener(new TimeClickListener(this));
                view.setOnFocusChangeListener(new TimeClickListener(this));
            }
        }
        {
            View view = ((View) dateField);
            if (view!= null) {
                view.setOnClickListener(new DateClickListener(this));
                view.setOnFocusChangeListener(new DateClickListener(this));
            }
        }
        // Called after both fields and their listeners are set.
        initViews();
    }

}
