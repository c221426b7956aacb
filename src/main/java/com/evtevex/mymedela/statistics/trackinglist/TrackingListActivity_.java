/*
 * Completes TrackingListActivity by supplying its database access, broadcast listeners, views,
 * menu and teardown. During onCreate it makes its own OnViewChangedNotifier current, and init_
 * creates the adapter, opens the ORMLite helper and TrackingDao, and registers four local
 * broadcast receivers: baby picture, baby change, tracking save and tracking delete. Each
 * setContentView call fires that notifier, so onViewChanged finds the list views, sets the click
 * listener and calls initList to start loading. onDestroy releases the helper and unregisters the
 * same four receivers.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;

import java.sql.SQLException;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackingListActivity_
    extends TrackingListActivity
    implements HasViews, OnViewChangedListener
{

    private DatabaseHelper databaseHelper_;
    /**
     * Collects listeners registered while it is the current notifier; setContentView fires it, so
     * view lookups happen only after a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each receiver is paired with a filter holding one action; both are created once per activity
     * and registered in init_.
     */
    private final BroadcastReceiver babyPictureReceiver_ = new BabyPictureReceiver(this);
    private final IntentFilter babyPictureFilter_ = new IntentFilter();
    private final BroadcastReceiver trackingSaveReceiver_ = new TrackingSaveReceiver(this);
    private final IntentFilter trackingSaveFilter_ = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver_ = new BabyChangedReceiver(this);
    private final IntentFilter babyChangedFilter_ = new IntentFilter();
    private final BroadcastReceiver trackingDeleteReceiver_ = new TrackingDeleteReceiver(this);
    private final IntentFilter trackingDeleteFilter_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this activity's notifier current first means the registerOnViewChangedListener
        // call in init_ attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the adapter, DAO and receivers exist before the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which starts the first load through
        // initList.
        setContentView(R.layout.list_stats_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = TrackingListAdapterFactory.create(this);
        // The helper comes from ORMLite's reference-counted OpenHelperManager and must be released
        // once, as onDestroy does.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            trackingDao = databaseHelper_.getDao(Tracking.class);
        } catch (SQLException e) {
            // On failure the error is only logged and trackingDao stays null, which the list
            // loaders then receive.
            Log.e("TrackingListActivity_", "Could not create DAO trackingDao", e);
        }
        babyPictureFilter_.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        // LocalBroadcastManager delivers only broadcasts sent through the same in-process manager.
        // The receivers stay registered until onDestroy, including while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(babyPictureReceiver_, babyPictureFilter_);
        babyChangedFilter_.addAction("com.evtevex.mymedela.BABY_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver_, babyChangedFilter_);
        trackingSaveFilter_.addAction("com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingSaveReceiver_, trackingSaveFilter_);
        trackingDeleteFilter_.addAction("com.evtevex.mymedela.tracking.ACTION_DELETE_TRACKING_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingDeleteReceiver_, trackingDeleteFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier after the layout is set, so onViewChanged
        // can find the new views.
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
        // Below API level 5 the back key is not routed to onBackPressed automatically
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views come from list_stats_activity; findViewById returns null for any id the
        // layout lacks.
        progressBar = ((View)hasViews.findViewById(R.id.tracking_list_progress_bar));
        trackingList = ((ListView) hasViews.findViewById(R.id.tracking_list));
        noDataScreen = ((View)hasViews.findViewById(R.id.tracking_list_no_data_screen));
        if (trackingList!= null) {
            trackingList.setOnItemClickListener(new TrackingItemClickListener(this));
        }
        // initList sets the adapter and starts loader 0, so the views above must be assigned
        // first.
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_tracking_stats, menu);
        // selectBabyItem must be assigned before the base method runs, because that method applies
        // the baby image to it.
        selectBabyItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three handled items report true as consumed; only the home item returns whatever
        // onHomePressed reports.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                {
                    result = onHomePressed();
                    break;
                }
            case R.id.action_select_baby:
                {
                    showBabySelector();
                    break;
                }
            case R.id.action_filter_trackings:
                {
                    showFilterDialog();
                    break;
                }
            default:
                {
                    result = super.onOptionsItemSelected(item);
                    break;
                }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in init_ so ORMLite can close the database once no holder
        // remains. The field is cleared so the released helper is not used again.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        // The four receivers registered in init_ are unregistered before the base teardown, so no
        // save or delete broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyPictureReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingSaveReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingDeleteReceiver_);
        super.onDestroy();
    }

}
