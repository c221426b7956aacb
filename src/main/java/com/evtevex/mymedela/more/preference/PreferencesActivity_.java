/*
 * Subclasses PreferencesActivity to bind its list screen. Before the parent's onCreate runs, it
 * registers itself for view-change callbacks and takes the adapter from the PreferenceStore
 * instance. It then inflates the activity_list layout. Each setContentView variant fires the
 * notifier, which calls onViewChanged to find the list view, attach a ListItemClickListener and
 * run setupList. The home action in the options menu is routed to onHomePressed.
 */
package com.evtevex.mymedela.more.preference;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.ListItemClickListener;
import com.evtevex.mymedela.more.PreferenceStore;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreferencesActivity_ extends PreferencesActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ and the parent's onCreate run.
        // This makes the registerOnViewChangedListener call in init_ attach to this activity's
        // notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone. The overriding setContentView still
        // notifies the instance notifier directly, which triggers onViewChanged.
        setContentView(R.layout.activity_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the parent's onCreate, so the adapter is already in place when
        // onViewChanged later calls setupList.
        adapter = PreferenceStore.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, Activity has no onBackPressed callback, so the back key is mapped to
        // it here. Only the first press counts, not key repeats. The event is passed to the parent
        // either way.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list_items));
        // If the layout has no list_items view, no click listener is attached, but setupList is
        // still called.
        if (listView!= null) {
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
        setupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
