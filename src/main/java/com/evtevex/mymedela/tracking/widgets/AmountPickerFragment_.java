/*
 * Binds the total, right and left amount fields of the shared duration-or-amount layout to the
 * AmountPicker logic, and listens for local broadcasts of picked values. In onCreate the fragment
 * makes its own OnViewChangedNotifier current, so init_ registers it as a listener there. init_
 * also loads labels, a colour and helper singletons, and fills the intent filter; only then is the
 * receiver registered. Once onCreateView has stored the root view, onViewCreated fires the
 * notifier, and onViewChanged looks up the fields, attaches listeners and runs initViews. The
 * receiver stays registered from onCreate to onDestroy, so it outlives any recreation of the view.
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
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmountPickerFragment_
    extends AmountPicker
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this fragment's listeners, so notifyViewChanged in onViewCreated reaches them and
     * no others.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * The same receiver instance is passed to both register and unregister, which
     * LocalBroadcastManager needs to match the two calls.
     */
    private final BroadcastReceiver receiver = new ValuesPickedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered in init_ go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init_ runs before super.onCreate, so labels, helpers and the filter action are set
        // before the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must come after init_, because the filter only gets its action there; a filter with no
        // action matches no broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // Restores whichever notifier was current before, so registrations made elsewhere
        // afterwards are not captured by this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches under the stored root view; between onDestroyView and the next onCreateView it
        // returns null, so lookups made then give null rather than stale views.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used when the superclass returns no view; attachToRoot is false because the fragment
            // manager adds the returned view to the container itself.
            rootView = inflater.inflate(R.layout.tracking_duration_or_amount_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so findViewById stops searching the destroyed
        // hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Lands on the notifier made current in onCreate, so this fragment's onViewChanged runs
        // whenever onViewCreated notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources = getActivity().getResources();
        totalAmountLabel = resources.getString(R.string.sectiontrackingtotalamount);
        rightAmountLabel = resources.getString(R.string.sectiontrackingrightamount);
        leftAmountLabel = resources.getString(R.string.sectiontrackingleftamount);
        plumColor = resources.getColor(R.color.plum1);
        application = EvtevexApplication_.getInstance();
        preferences = TrackingPreferences.getInstance(getActivity());
        unitStrategy = VolumeUnitStrategy.getInstance(getActivity());
        // Gives the filter the picked-values action that the receiver is registered for in
        // onCreate.
        intentFilter.addAction("com.evtevex.mymedela.tracking.ACTION_VALUES_PICKED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the superclass has handled the view, so onViewChanged can bind fields
        // through the root view stored by onCreateView.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so broadcasts stop reaching the fragment once
        // it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        totalField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_totalAmountOrDuration));
        rightField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_rightAmountOrDuration));
        leftField = ((UnitAwareMaterialEditText) hasViews.findViewById(R.id.tracking_leftAmountOrDuration));
        {
            View view = ((View) totalField);
            if (view!= null) {
                // Click and focus changes each get their own instance of the same listener class,
                // tied to this fragment; the null check skips a field the layout lacks.
                view.setOnClickListener(new AmountTotalClickListener(this));
                view.setOnFocusChangeListener(new AmountTotalClickListener(this));
            }
        }
        {
            View view = ((View) leftField);
            if (view!= null) {
                view.setOnClickListener(new AmountLeftClickListener(this));
                view.setOnFocusChangeListener(new AmountLeftClickListener(this));
            }
        }
        {
            View view = ((View) rightField);
            if (view!= null) {
                view.setOnClickListener(new AmountRightClickListener(this));
                view.setOnFocusChangeListener(new AmountRightClickListener(this));
            }
        }
        // Runs last, once all three fields and their listeners are in place.
        initViews();
    }

}
