/*
 * Turns MomInfoActivity into a working screen: it loads the picker title string and the mother
 * DAO, then binds views and listeners once the layout is inflated. onCreate registers the activity
 * with its own view-change notifier during init_, restores the previous notifier, then sets the
 * layout. That setContentView call fires onViewChanged, which binds the fields and ends with
 * initViews so the form is filled from the database. The save menu item calls saveForm, and the
 * database helper obtained in init_ is released in onDestroy.
 */
package com.evtevex.mymedela.more.profile;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class MomInfoActivity_ extends MomInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registration in init_ lands on it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged, which binds views and populates the form, so motherDao
        // from init_ must already be set.
        setContentView(R.layout.mom_info_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Becomes the date picker's title in initViews.
        backToWorkState = resources_.getString(R.string.sectionmoreprofilemominfobacktowork);
        {
            databaseHelper = ((DatabaseHelper) OpenHelperManager.getHelper(this, DatabaseHelper.class));
        }
        {
            // A failed DAO lookup is only logged; motherDao then stays unset, and populateForm
            // depends on it.
            try {
                motherDao = (MotherDao) databaseHelper.getDao(Mother.class);
            } catch (SQLException e) {
                Log.e("MomInfoActivity_", "Could not create DAO motherDao", e);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after inflating so that view fields follow the current content
        // view.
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
        // Below API 5 a first back press also calls onBackPressed; super.onKeyDown runs in all
        // cases.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The id spelling must match the layout for the not-planned radio to be found.
        notPlannedRadioButton = ((RadioButton) hasViews.findViewById(R.id.back_to_work_not_planed));
        unknownRadioButton = ((RadioButton) hasViews.findViewById(R.id.back_to_work_unknown));
        nameEditText = ((EditText) hasViews.findViewById(R.id.mom_info_name));
        dateTimePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        // Listeners are attached only to views present in the layout.
        if (notPlannedRadioButton!= null) {
            notPlannedRadioButton.setOnClickListener(new NotPlannedClickListener(this));
        }
        if (unknownRadioButton!= null) {
            unknownRadioButton.setOnClickListener(new UnknownClickListener(this));
        }
        View view = hasViews.findViewById(R.id.new_pregnancy_button);
        if (view!= null) {
            view.setOnClickListener(new NewPregnancyClickListener(this));
        }
        // Called last, after every field including the picker fragment has been looked up.
        initViews();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater_ = getMenuInflater();
        menuInflater_.inflate(R.menu.menu_more_activities, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case android.R.id.home:
                return onHomePressed();
            case R.id.action_save:
                // Save returns true to consume the event; saveForm also finishes the activity.
                saveForm();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        {
            // Balances the getHelper call made in init_.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }

}
