/*
 * Adds lifecycle wiring to the weight picker fragment base class. onCreate runs init_, which
 * registers the fragment as a view listener, fills the title, application and weight unit strategy
 * fields and adds the values-picked action to intentFilter. onCreate then registers
 * valuesPickedReceiver with LocalBroadcastManager, and onDestroy unregisters it, so the receiver
 * lives from creation to destruction across any view recreation. onCreateView keeps the base view
 * or inflates tracking_weight_picker, and onViewCreated fires the notifier. onViewChanged then
 * binds weightPicker, routes its clicks and focus changes to the base class and calls setupPicker.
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

import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeightPickerFragment_ extends BaseWeightPickerFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The action is added in init_ before registration in onCreate, so the receiver is registered
     * with the action already in place.
     */
    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Built with a reference to this fragment at construction; it only gets broadcasts that match
     * intentFilter.
     */
    private final BroadcastReceiver valuesPickedReceiver = new ValuesPickedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and is paired with the unregister call in
        // onDestroy; both use getActivity(), so the fragment must be attached at those points.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(valuesPickedReceiver, intentFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to container because the fragment framework adds the returned view.
            contentView_ = inflater.inflate(R.layout.tracking_weight_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getActivity().getResources();
        title = resources_.getString(R.string.weight);
        application = EvtevexApplication_.getInstance();
        unitStrategy = WeightUnitStrategy.getInstance(this.getActivity());
        intentFilter.addAction("com.evtevex.mymedela.tracking.ACTION_VALUES_PICKED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        weightPicker = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_weight_picker));
        if (weightPicker!= null) {
            weightPicker.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeightPickerFragment_.this.onClickPicker();
                }

            }
            );
            // Both gaining and losing focus are forwarded, with hasFocus telling them apart.
            weightPicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    WeightPickerFragment_.this.onFocusChangePicker(hasFocus);
                }

            }
            );
        }
        // Called even when the picker view is missing from the layout.
        setupPicker();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(valuesPickedReceiver);
        super.onDestroy();
    }

}
