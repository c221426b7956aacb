/*
 * Binds TrackingBreastfeedingDetailActivity to its layout, database helper and menu.
 * initComponents gets the ORMLite helper and Tracking DAO before super.onCreate; setContentView
 * then triggers onViewChanged, which finds the views and the stopwatch fragment, hooks the
 * manual-entry button and calls onViewsBound. Menu items route save to the prefilled edit form and
 * clear to onSaveSuccess, and onDestroy releases the helper taken in initComponents.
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
import com.evtevex.mymedela.tracking.widgets.DoubleStopwatch;

import java.sql.SQLException;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackingBreastfeedingDetailActivity_ extends TrackingBreastfeedingDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listener registered in initComponents and notifies it each time a content view
     * is set.
     */
    private final OnViewChangedNotifier annotationsHolder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The holder is made current so the registration in initComponents lands on it, and the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationsHolder);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. The override below triggers onViewChanged, which binds fields
        // and then calls onViewsBound.
        setContentView(R.layout.tracking_breasfeeding_detail_activity);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // ORMLite counts helper users, so this getHelper is paired with the releaseHelper call in
        // onDestroy.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("TrackingBreastfeedingDetailActivity_", "Could not create DAO trackingDao", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so binding runs whichever form is used.
        annotationsHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationsHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationsHolder.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below the ECLAIR SDK level, a first back press calls onBackPressed, and the event is
        // still passed on to super.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews container) {
        this.detailsLayout = ((LinearLayout) container.findViewById(R.id.start_time_holder_view));
        this.timeText = ((TextView) container.findViewById(R.id.start_time));
        this.actionButton = ((Button) container.findViewById(R.id.save_entry_manual));
        this.lastBreastText = ((TextView) container.findViewById(R.id.last_breast_text));
        this.lastBreastContainer = container.findViewById(R.id.last_breast_container);
        // The stopwatch is a fragment found through the support fragment manager. It must be in
        // the layout before onViewsBound reads it.
        this.stopwatch = ((DoubleStopwatch) findFragment(R.id.double_stopwatch));
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The manual-entry button opens the edit screen with no prefilled record.
                    TrackingBreastfeedingDetailActivity_.this.openEmptyEditForm();
                }
            });
        }
        onViewsBound();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracking_detail, menu);
        // Stored in the base class's saveMenuItem and deleteMenuItem fields, so menu state can be
        // changed after inflation.
        saveMenuItem = menu.findItem(R.id.action_save_tracking);
        deleteMenuItem = menu.findItem(R.id.action_clear_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return onHomePressed();
        }
        if (id == R.id.action_save_tracking) {
            // Save does not write here; it opens the edit form prefilled from buildTracking.
            openPrefilledEditForm();
            return true;
        }
        if (id == android.R.id.home) {
            return onHomePressed();
        }
        if (id == R.id.action_clear_tracking) {
            // Clear reuses onSaveSuccess, which resets the stopwatch and finishes both sides'
            // notifications.
            onSaveSuccess();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private DatabaseHelper databaseHelper;

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, balancing getHelper in initComponents.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

}
