/*
 * Extends SplashActivity so that its fields are set before the parent's onCreate runs and so that
 * route is called once a content view exists. onCreate swaps in this activity's own view-change
 * notifier around init_ and super.onCreate, then sets the splash layout. Every setContentView
 * override then fires onViewChanged, which calls route. The database helper is taken from
 * OpenHelperManager in init_ and given back in onDestroy, so those two calls stay paired.
 */
package com.evtevex.mymedela.gettingstarted;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

/**
 * Wires the mother DAO and the preferences onto SplashActivity, shows the splash layout and then
 * routes.
 */
public final class SplashActivity_ extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private DatabaseHelper databaseHelper;
    /**
     * Holds the listeners registered while it is the current notifier, which here means this
     * activity itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current so that the registration inside init_ lands on it, and the
        // previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so activityHelper and motherDao are already in place before
        // any parent code in onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap ends, and the override below still notifies
        // this activity's own notifier, which leads to route.
        setContentView(R.layout.splash_activity);
    }

    private void init_(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Taken from OpenHelperManager and released in onDestroy, so each create and destroy pair
        // keeps the manager's use count balanced.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            // On failure only a log entry is written, motherDao stays unset and start-up carries
            // on.
            Log.e("SplashActivity_", "Could not create DAO motherDao", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the view is in place, so onViewChanged, and
        // with it route, sees the inflated layout.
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
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call, so setting the content again would route again.
        route();
    }

    @Override
    public void onDestroy() {
        // Releases the helper taken in init_ before the parent's onDestroy, and the field is
        // cleared so the activity no longer keeps it.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

}
