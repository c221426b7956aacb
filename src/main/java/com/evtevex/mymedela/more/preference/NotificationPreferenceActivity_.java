/*
 * Supplies NotificationPreferenceActivity with its preferences, DAOs, switches and menu. Before
 * super.onCreate, init_ gets the preferences object and takes a database helper whose lookups fill
 * the client, notification-state and mother DAOs. Inflating notification_preference_activity calls
 * onViewChanged, which binds the five switches and loads their saved states. The save menu item
 * runs saveNotifications, and onDestroy releases the helper.
 */
package com.evtevex.mymedela.more.preference;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.NotificationState;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.PreferencesProvider;

import java.sql.SQLException;

public final class NotificationPreferenceActivity_ extends NotificationPreferenceActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    private DatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in annotationHelper around init_ and super.onCreate lets init_ register this
        // activity on it; the previous notifier is then restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the switches show the stored values as soon as the
        // layout is set.
        setContentView(R.layout.notification_preference_activity);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        preferences = PreferencesProvider.getInstance(this);
        // One use of the shared helper is taken here and released in onDestroy.
        dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // A failed DAO lookup is logged and leaves that field unassigned; the remaining
            // lookups still run.
            clientDao = ((ClientDao) dbHelper.getDao(Client.class));
        } catch (SQLException e) {
            Log.e(NotificationPreferenceActivity_.class.getSimpleName(), "Could not create DAO clientDao", e);
        }
        try {
            notificationStateDao = ((NotificationStateDao) dbHelper.getDao(NotificationState.class));
        } catch (SQLException e) {
            Log.e(NotificationPreferenceActivity_.class.getSimpleName(), "Could not create DAO notificationStateDao", e);
        }
        try {
            motherDao = ((MotherDao) dbHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e(NotificationPreferenceActivity_.class.getSimpleName(), "Could not create DAO motherDao", e);
        }
    }

    /**
     * Every overload fires annotationHelper after setting the content, so onViewChanged runs for
     * any of them.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the back key does not call onBackPressed() by itself
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5)&&(keyCode == 4)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        weightSwitch = ((Switch) hasViews.findViewById(R.id.weight_switch));
        breastfeedingSwitch = ((Switch) hasViews.findViewById(R.id.breastfeeding_switch));
        reminderSwitch = ((Switch) hasViews.findViewById(R.id.notification_reminder_switch));
        pumpingSwitch = ((Switch) hasViews.findViewById(R.id.pumping_switch));
        diaperSwitch = ((Switch) hasViews.findViewById(R.id.diaper_switch));
        // Runs after all five switches are bound, because loading sets their checked state.
        loadNotifications();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the measurement screen, whose save item is handled below.
        getMenuInflater().inflate(R.menu.menu_more_activities, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed();

            // Save stores the states and closes the screen; home goes to onHomePressed; other
            // items go to the parent.
            case R.id.action_save:
                saveNotifications();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Gives back the helper use from init_ before the parent's onDestroy.
        OpenHelperManager.releaseHelper();
        dbHelper = null;
        super.onDestroy();
    }

}
