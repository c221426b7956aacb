/*
 * Wires MainActivity to its views and collaborators. onCreate makes its own view notifier current
 * and runs init_ for the helper, preferences, colour, database helper, DAO and four local
 * broadcast receivers. It then runs the parent's onCreate, restores the previous notifier and only
 * then sets the layout. Setting the layout fires the notifier, whose onViewChanged binds the
 * pager, tab strip and layout and calls setUpTabs. onDestroy releases the helper and the
 * receivers.
 */
package com.evtevex.mymedela;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.ui.mainnavigation.SlidingTabLayout;
import com.evtevex.mymedela.util.PreferencesProvider;

import java.sql.SQLException;

public final class MainActivity_
        extends MainActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewNotifier current, so the listener registration in init_ goes
        // to it; the previous notifier is restored right after the parent's onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        // The parent's onCreate needs the fields set by init_, such as preferences for BCA and
        // checklist pushes.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.main_activity);
    }

    private void init_(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        accentColor = getResources().getColor(R.color.orange);
        preferences = PreferencesProvider.getInstance(this);
        // This helper reference lives in this class's own field, separate from the parent's; the
        // parent acquires another, and each onDestroy releases one, so the acquisitions and
        // releases stay paired.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            this.motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            // A failure is only logged, leaving motherDao null for rescheduleReminders and any
            // other user.
            Log.e("MainActivity_", "Could not create DAO motherDao", e);
        }
        myPageNotificationFilter.addAction("action_show_my_page_notifications");
        // Receivers are registered before any view exists and stay registered until onDestroy, so
        // they also fire while the activity is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(myPageNotificationReceiver, myPageNotificationFilter);
        shopFilter.addAction("action_show_shop_in_browser");
        LocalBroadcastManager.getInstance(this).registerReceiver(shopReceiver, shopFilter);
        trackingStateFilter.addAction("com.evtevex.mymedela.tracking.ACTION_TRACKING_STATE_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingStateReceiver, trackingStateFilter);
        motherUpdatedFilter.addAction("MOTHER_UPDATED");
        LocalBroadcastManager.getInstance(this).registerReceiver(motherUpdatedReceiver, motherUpdatedFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so calling any of them again
        // rebinds the views and reruns setUpTabs.
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static MainActivityIntentBuilder intentBuilder(Context context) {
        return new MainActivityIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below platform level 5 does a first back press, key code 4, go to onBackPressed
        // here; the event still reaches super either way.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each filter starts empty, and init_ adds the single action it listens for.
     */
    private final IntentFilter myPageNotificationFilter = new IntentFilter();
    private final BroadcastReceiver myPageNotificationReceiver = new MyPageNotificationsReceiver(this);
    private final IntentFilter shopFilter = new IntentFilter();
    private final BroadcastReceiver shopReceiver = new ShopInBrowserReceiver(this);
    private final IntentFilter trackingStateFilter = new IntentFilter();
    private final BroadcastReceiver trackingStateReceiver = new TrackingStateReceiver(this);
    private final IntentFilter motherUpdatedFilter = new IntentFilter();
    private final BroadcastReceiver motherUpdatedReceiver = new MotherUpdatedReceiver(this);

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewpager));
        tabLayout = ((SlidingTabLayout) hasViews.findViewById(R.id.sliding_tabs));
        viewPagerLayout = ((RelativeLayout) hasViews.findViewById(R.id.viewpager_layout));
        // setUpTabs uses all three views, so it runs only after they are bound.
        setUpTabs();
    }

    private DatabaseHelper databaseHelper;

    @Override
    public void onDestroy() {
        // The helper is released and the receivers removed before the parent's onDestroy, which
        // then releases its own helper reference and the snackbar receiver.
        OpenHelperManager.releaseHelper();
        this.databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myPageNotificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shopReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(motherUpdatedReceiver);
        super.onDestroy();
    }
}
