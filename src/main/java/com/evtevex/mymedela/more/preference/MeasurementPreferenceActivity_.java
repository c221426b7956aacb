/*
 * Supplies MeasurementPreferenceActivity with its unit strings, application, DAOs, views and menu.
 * Before super.onCreate, init_ loads six unit strings from resources and gets the application
 * instance. It also takes a database helper whose DAO lookups fill clientDao and motherDao.
 * Inflating measurement_preference_activity then calls onViewChanged, which binds the label and
 * radio buttons, hooks their clicks to label updates and sets the first choice. The save menu item
 * runs saveUnits, and onDestroy releases the helper.
 */
package com.evtevex.mymedela.more.preference;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

import java.sql.SQLException;

public final class MeasurementPreferenceActivity_ extends MeasurementPreferenceActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    private DatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While annotationHelper is the current notifier, the registration in init_ attaches this
        // activity to it; the previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires annotationHelper, so the label and buttons are bound and set from the
        // stored flag as soon as the layout is in place.
        setContentView(R.layout.measurement_preference_activity);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getResources();
        // The strings are read before super.onCreate, so they are ready for any label update that
        // follows.
        metricWeightUnit = resources_.getString(R.string.unitweightmetriclargeunit);
        imperialHeightUnit = resources_.getString(R.string.unitheightimperial);
        imperialWeightUnit = resources_.getString(R.string.unitweightimperiallargeunit);
        metricHeightUnit = resources_.getString(R.string.unitheightmetric);
        metricLiquidUnit = resources_.getString(R.string.unitliquidmetric);
        imperialLiquidUnit = resources_.getString(R.string.unitliquidimperial);
        app = EvtevexApplication_.getInstance();
        // Takes one use of the shared database helper; onDestroy gives it back with releaseHelper.
        dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // Each DAO lookup fails on its own: the error is logged and that DAO stays unassigned
            // while the other lookup is still tried.
            clientDao = ((ClientDao) dbHelper.getDao(Client.class));
        } catch (SQLException e) {
            Log.e(MeasurementPreferenceActivity_.class.getSimpleName(), "Could not create DAO clientDao", e);
        }
        try {
            motherDao = ((MotherDao) dbHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e(MeasurementPreferenceActivity_.class.getSimpleName(), "Could not create DAO motherDao", e);
        }
    }

    /**
     * Each overload notifies annotationHelper after setting the content, so onViewChanged runs
     * whichever overload is used.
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
        unitsLabel = ((TextView) hasViews.findViewById(R.id.units_label));
        imperialButton = ((RadioButton) hasViews.findViewById(R.id.imperial_units));
        metricButton = ((RadioButton) hasViews.findViewById(R.id.metric_units));
        // Clicking a button only previews its labels; the app flag and the client record change
        // only when save is chosen.
        if (imperialButton!= null) {
            imperialButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeasurementPreferenceActivity_.this.showImperialLabels();
                }

            }
            );
        }
        if (metricButton!= null) {
            metricButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeasurementPreferenceActivity_.this.showMetricLabels();
                }

            }
            );
        }
        // Runs after the listeners are set; it checks the button that matches the stored flag and
        // shows its labels.
        updateUnitLabels();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more_activities, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Save runs saveUnits, which also closes the screen; home goes to onHomePressed; other items
     * go to the parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed();

            case R.id.action_save:
                saveUnits();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Releases the helper use taken in init_ before the parent's onDestroy.
        OpenHelperManager.releaseHelper();
        dbHelper = null;
        super.onDestroy();
    }

}
