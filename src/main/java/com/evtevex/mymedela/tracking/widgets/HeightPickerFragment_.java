/*
 * Binds the single height field of the height-picker layout to the HeightPicker logic, and listens
 * for local picked-values broadcasts. onCreate makes this fragment's notifier current, then init_
 * registers the listener, reads the height label and gets the application and the height unit
 * strategy. init_ also adds the filter action, before the receiver is registered. onViewCreated
 * notifies, and onViewChanged binds the field, gives it click and focus listeners and runs
 * initViews. The receiver lives from onCreate until onDestroy.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.units.HeightUnitStrategy;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeightPickerFragment_
    extends HeightPicker
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Created once per fragment and reused for registering and unregistering, as
     * LocalBroadcastManager matches by instance.
     */
    private final BroadcastReceiver receiver = new ValuesPickedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Placed after init_ so the filter already carries its action when the receiver is
        // registered.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null while there is no root view, as before onCreateView or after onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback inflation when the superclass provides no view; the container is only used
            // for layout parameters.
            rootView = inflater.inflate(R.layout.tracking_height_picker, container, false);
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
        heightLabel = getActivity().getResources().getString(R.string.height);
        application = EvtevexApplication_.getInstance();
        // The strategy is obtained with the activity, so the activity must be attached during
        // onCreate.
        unitStrategy = HeightUnitStrategy.getInstance(getActivity());
        intentFilter.addAction("com.evtevex.mymedela.tracking.ACTION_VALUES_PICKED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate so no broadcast reaches a destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        heightField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_height_picker));
        {
            View view = ((View) heightField);
            if (view!= null) {
                // Clicks and focus changes each get a new HeightClickListener; nothing is attached
                // if the layout has no height field.
                view.setOnClickListener(new HeightClickListener(this));
                view.setOnFocusChangeListener(new HeightClickListener(this));
            }
        }
        initViews();
    }

}
