/*
 * Builds the baby-info screen from BabyInfoActivity: it loads strings, the list adapter,
 * preferences and two DAOs, then binds views once the layout is set. onCreate first points the
 * shared view-change notifier at this activity's own notifier and registers the activity with it.
 * It then inflates the layout, and each setContentView call fires onViewChanged, which looks up
 * views, attaches click listeners and calls refresh(). A local broadcast receiver for baby delete
 * and update results, and the database helper, are acquired in init_ and released in onDestroy.
 */
package com.evtevex.mymedela.more.profile;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.util.PreferencesProvider;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class BabyInfoActivity_ extends BabyInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives only this activity as a listener, because init_ registers while this notifier is
     * the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Registered in init_ for the two baby result actions and unregistered in onDestroy, so it
     * only receives broadcasts while the activity exists.
     */
    private final BroadcastReceiver broadcastReceiver = new BabyChangedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registerOnViewChangedListener call in init_
        // attaches to it rather than to the previous one; the previous notifier is restored right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged, so view binding and refresh() run at this
        // point, after init_ has set up the adapter and DAOs.
        setContentView(R.layout.baby_info_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        birthDateText = resources_.getString(R.string.sectionmoreprofilebabyinfobirthdate);
        tintColor = resources_.getColor(R.color.naviback_grey);
        adapter = BabyListAdapterFactory.getInstance(this);
        preferences = PreferencesProvider.getInstance(this);
        {
            // Each getHelper here is balanced by the releaseHelper call in onDestroy.
            databaseHelper = ((DatabaseHelper) OpenHelperManager.getHelper(this, DatabaseHelper.class));
        }
        {
            // If DAO creation throws, the failure is only logged and babyDao keeps whatever value
            // it had; later code that uses it gets no other signal.
            try {
                babyDao = (BabyDao) databaseHelper.getDao(Baby.class);
            } catch (SQLException e) {
                Log.e("BabyInfoActivity_", "Could not create DAO babyDao", e);
            }
        }
        {
            try {
                motherDao = (MotherDao) databaseHelper.getDao(Mother.class);
            } catch (SQLException e) {
                Log.e("BabyInfoActivity_", "Could not create DAO motherDao", e);
            }
        }
        // Both actions go into one filter, so the single receiver handles deletes and updates
        // alike.
        intentFilter.addAction("com.evtevex.mymedela.communication.ACTION_DELETE_BABY_SUCCESS");
        intentFilter.addAction("com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload ends with this notification, so onViewChanged runs again
        // whenever the content view is replaced.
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
        // Only below API 5 does a first, non-repeated back press get routed to onBackPressed here;
        // the key event is still passed to super in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((FrameLayout) hasViews.findViewById(R.id.list_container));
        list = ((ListView) hasViews.findViewById(R.id.baby_list));
        // The date picker is a fragment, so it is found through the support fragment manager
        // rather than the view tree.
        datePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        View view = hasViews.findViewById(R.id.add_baby);
        // Listeners are attached only when the view exists in the inflated layout; a missing id
        // simply leaves it unbound.
        if (view!= null) {
            view.setOnClickListener(new AddBabyClickListener(this));
        }
        if (list!= null) {
            list.setOnItemClickListener(new BabyItemClickListener(this));
        }
        // Runs after all fields are bound, so refresh can use root, list and datePicker.
        refresh();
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
            // Save consumes the menu event by returning true; home returns whatever onHomePressed
            // decides.
            case R.id.action_save:
                saveBirthDate();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        // Unregisters before super.onDestroy, matching the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
