/*
 * Binds the pumping detail screen to TrackingPumpingDetailActivity. init_ gets the database helper
 * and the tracking DAO. Setting the layout fires onViewChanged, which binds the start time views,
 * the manual save button, the last-side views and the stopwatch fragment, then calls onViewsBound.
 * The detail menu's clear action ends the session through onSaveSuccess, and its save action opens
 * the prefilled edit form. The helper taken in init_ is released in onDestroy.
 */
package com.evtevex.mymedela.tracking.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BaseStopwatchFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class TrackingPumpingDetailActivity_
    extends TrackingPumpingDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Swapped in as the current notifier during onCreate, so that the registration in init_
     * attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Held from init_ until onDestroy so that getHelper and releaseHelper stay paired.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, or the listener registration would land on the
        // previously current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back ends the swap once the parent's onCreate has run.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes last because its override fires onViewChanged, which binds the
        // views and then calls onViewsBound.
        setContentView(R.layout.tracking_pumping_detail_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // If the DAO cannot be created it stays unset, and onViewsBound reads the last used side
        // through it.
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("TrackingPumpingDetailActivity_", "Could not create DAO trackingDao", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has inflated the layout lets onViewChanged find the views by
        // id; all three setContentView variants do this.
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
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Below API level 5 the platform does not route the back key to onBackPressed, so a first,
        // non-repeated press calls it here; the key still reaches the parent either way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (msg.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    return super.onKeyDown(keyCode, msg);
            }
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        detailsLayout = ((LinearLayout) hasViews.findViewById(R.id.start_time_holder_view));
        timeText = ((TextView) hasViews.findViewById(R.id.start_time));
        actionButton = ((Button) hasViews.findViewById(R.id.save_entry_manual));
        // The last side views must be bound before onViewsBound fills or hides them.
        lastBreastContainer = hasViews.findViewById(R.id.last_breast_container);
        lastBreastText = ((TextView) hasViews.findViewById(R.id.last_breast_text));
        // The stopwatch is a fragment, so it comes from the support fragment manager; onViewsBound
        // uses it right away to set the listener.
        stopwatch = ((BaseStopwatchFragment) findFragment(R.id.single_stopwatch));
        // The manual save button may be absent from the layout, so its listener is set only when
        // the view exists.
        if (actionButton!= null) {
            actionButton.setOnClickListener(new SaveEntryClickListener(this));
        }
        onViewsBound();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_tracking_detail, menu);
        // The clear item is kept in deleteMenuItem and the save item in saveMenuItem, both taken
        // from the detail menu rather than the edit menu.
        deleteMenuItem = menu.findItem(R.id.action_clear_tracking);
        saveMenuItem = menu.findItem(R.id.action_save_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            return onHomePressed();
        } else if (itemId == R.id.action_clear_tracking) {
            // Clearing reuses onSaveSuccess, which resets the stopwatch and reports the pumping
            // session finished, as after a save.
            onSaveSuccess();
            return true;
        } else if (itemId == android.R.id.home) {
            return onHomePressed();
        } else if (itemId == R.id.action_save_tracking) {
            // The save action opens the prefilled edit form through openPrefilledEditForm instead
            // of saving here.
            openPrefilledEditForm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in init_; OrmLite's OpenHelperManager counts these uses and
        // closes the helper when the count reaches zero.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

}
