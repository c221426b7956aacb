/*
 * Wires the diaper tracking screen to TrackingDiaperActivity by filling its preferences, DAOs and
 * intent extras, then binding the layout's radio buttons and fragments. Creation runs in a fixed
 * order. First init_ fills the fields and registers for view callbacks, then the parent's onCreate
 * runs, and finally setContentView fires onViewChanged, which binds the views and calls initForm.
 * The database helper taken in init_ is released in onDestroy. The options menu sends save, delete
 * and home to the parent's methods.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BabyChooser;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.util.PreferencesProvider;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class TrackingDiaperActivity_
    extends TrackingDiaperActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Swapped in as the current notifier during onCreate, so that the listener registration inside
     * init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Held from init_ until onDestroy so that getHelper and releaseHelper stay paired.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, or registerOnViewChangedListener would attach to
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back ends the swap once this activity's setup is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so that onViewChanged, and with it initForm, runs only after
        // every field above is filled.
        setContentView(R.layout.tracking_diaper_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settings = PreferencesProvider.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Each DAO is fetched in its own try block, so a failure is logged and leaves only that
        // field unset.
        try {
            feedTypeDao = databaseHelper.getDao(FeedType.class);
        } catch (SQLException e) {
            Log.e("TrackingDiaperActivity_", "Could not create DAO feedTypeDao", e);
        }
        try {
            babyDao = databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("TrackingDiaperActivity_", "Could not create DAO babyDao", e);
        }
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("TrackingDiaperActivity_", "Could not create DAO trackingDao", e);
        }
        try {
            measurementUnitDao = databaseHelper.getDao(MeasurementUnit.class);
        } catch (SQLException e) {
            Log.e("TrackingDiaperActivity_", "Could not create DAO measurementUnitDao", e);
        }
        try {
            batchTypeDao = databaseHelper.getDao(BatchType.class);
        } catch (SQLException e) {
            Log.e("TrackingDiaperActivity_", "Could not create DAO batchTypeDao", e);
        }
        injectExtras();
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
        // Plain views come from the inflated layout, while the noteboard, baby chooser and
        // date-time picker are looked up as fragments in the support fragment manager.
        peeButton = ((RadioButton) hasViews.findViewById(R.id.tracking_diaperPee));
        batchRadioGroup = ((RadioGroup) hasViews.findViewById(R.id.tracking_diaperType));
        bothButton = ((RadioButton) hasViews.findViewById(R.id.tracking_diaperBoth));
        pooButton = ((RadioButton) hasViews.findViewById(R.id.tracking_diaperPoo));
        noteBoard = ((NoteboardFragment) findFragment(R.id.noteboard_fragment));
        babyChooser = ((BabyChooser) findFragment(R.id.tracking_baby_chooser));
        dateTimePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        View view_button = hasViews.findViewById(R.id.session_bad);
        // The bad-session button may be absent from the layout, so its listener is attached only
        // when the view exists.
        if (view_button!= null) {
            view_button.setOnClickListener(new BadSessionClickListener(this));
        }
        initForm();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_tracking_edit, menu);
        deleteMenuItem = menu.findItem(R.id.action_delete_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save and delete are consumed here, home returns whatever onHomePressed decides, and any
        // other item goes to the parent.
        switch (item.getItemId()) {
            case R.id.action_save_tracking:
                saveTracking();
                return true;
            case android.R.id.home:
                return onHomePressed();
            case R.id.action_delete_tracking:
                showDeleteDialog();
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

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Each key is applied only when present, so missing extras leave tracking and trackingId
        // as they were.
        if (extras!= null) {
            if (extras.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING")) {
                tracking = ((Tracking) extras.getSerializable("com.evtevex.mymedela.tracking.EXTRA_TRACKING"));
            }
            if (extras.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID")) {
                trackingId = extras.getString("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras makes tracking and trackingId follow the new intent; the form
        // itself is not rebuilt here.
        super.setIntent(newIntent);
        injectExtras();
    }

}
