/*
 * Completes ProfileActivity by supplying the adapter, binding the list view and routing menu
 * actions. onCreate runs init_ while this activity's notifier is current, so the registration
 * attaches to it. It then inflates the list layout, whose setContentView fires onViewChanged to
 * bind the list, attach an item click listener and call setupList. The profile menu adds a logout
 * action, which goes to ProfileActivity.logout.
 */
package com.evtevex.mymedela.more.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.ListItemClickListener;
import com.evtevex.mymedela.more.PreferenceStore;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_ extends ProfileActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for the duration of init_ and super.onCreate, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation here triggers onViewChanged and therefore setupList, after the adapter has
        // been assigned in init_.
        setContentView(R.layout.activity_list);
    }

    private void init_(Bundle savedInstanceState) {
        // activityHelper is created before any menu action can reach logout, which passes it to
        // CredentialsLoader.
        activityHelper = new ActivityHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is assigned before the layout is inflated so setupList can use it.
        adapter = PreferenceStore.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload re-runs view binding after the content view changes.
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
        // Below API 5 the first back key press calls onBackPressed; the event still goes to super
        // in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list_items));
        // The click listener is attached only if the layout has the list; setupList is called
        // either way.
        if (listView!= null) {
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater_ = getMenuInflater();
        menuInflater_.inflate(R.menu.menu_more_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            // Logout consumes the event; home returns the result of onHomePressed.
            case R.id.action_logout:
                logout();
                return true;
            case android.R.id.home:
                return onHomePressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
