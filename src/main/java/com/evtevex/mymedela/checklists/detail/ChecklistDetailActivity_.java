/*
 * Prepares ChecklistDetailActivity before and around its own setup. Before super.onCreate it opens
 * the ORMLite helper, creates both DAOs, reads categoryUuid from the intent and registers three
 * local broadcast receivers. Setting the content view then notifies onViewChanged, which finds the
 * RecyclerView and calls setUpList. It also inflates the clear menu and routes its selections.
 * onDestroy undoes the helper and receiver registrations.
 */
package com.evtevex.mymedela.checklists.detail;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class ChecklistDetailActivity_
  extends ChecklistDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Collects listeners registered during initFields and tells them when a content view has been
   * set.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * stateFilter is shared by stateReceiver and checklistStateReceiver, so both receive the same
   * state-change action.
   */
  private final IntentFilter stateFilter = new IntentFilter();
  private final BroadcastReceiver stateReceiver = new StateChangedReceiver(this);
  private final IntentFilter addedFilter = new IntentFilter();
  private final BroadcastReceiver addedReceiver = new AddedReceiver(this);
  private final BroadcastReceiver checklistStateReceiver = new ChecklistStateReceiver(this);
  private DatabaseHelper databaseHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes viewNotifier the current static notifier, so that registerOnViewChangedListener in
    // initFields attaches to it. The previous notifier is restored once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This must come after initFields. It triggers onViewChanged and then setUpList, which need
    // the DAOs and categoryUuid to be set already.
    setContentView(R.layout.checklist_detail_activity);
  }

  private void initFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    try {
      motherDao = databaseHelper.getDao(Mother.class);
    } catch (SQLException e) {
      Log.e("ChecklistDetailActivity_", "Could not create DAO motherDao", e);
    }
    try {
      checklistItemDao = databaseHelper.getDao(ChecklistItem.class);
    } catch (SQLException e) {
      Log.e("ChecklistDetailActivity_", "Could not create DAO checklistItemDao", e);
    }
    readExtras();
    stateFilter.addAction("checklist_item_state_changed");
    // These receivers are registered here and unregistered in onDestroy, so they keep receiving
    // while the activity is stopped.
    LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, stateFilter);
    addedFilter.addAction("checklist_item_added");
    LocalBroadcastManager.getInstance(this).registerReceiver(addedReceiver, addedFilter);
    LocalBroadcastManager.getInstance(this).registerReceiver(checklistStateReceiver, stateFilter);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies, so onViewChanged runs whichever one is used.
    viewNotifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Devices before API level 5 do not call onBackPressed on their own.
    if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Runs on every content view change, so each call builds a new adapter and calls initLoader
    // again.
    checklistList = ((RecyclerView) hasViews.findViewById(R.id.checklist_detail_list));
    setUpList();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.menu_clear_checklist, menu);
    // Kept so that updateClearMenuItem can show or hide the item. Before this runs, clearMenuItem
    // is null.
    clearMenuItem = menu.findItem(R.id.action_clear_list);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        return onHomePressed();
      case R.id.action_clear_list:
        // The dialog reports back through onClearConfirmed.
        showClearConfirmDialog();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onDestroy() {
    // Balances the getHelper call in initFields.
    OpenHelperManager.releaseHelper();
    databaseHelper = null;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(addedReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(checklistStateReceiver);
    super.onDestroy();
  }

  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, categoryUuid keeps its current value, which is null on first creation.
    if (extras_ == null) {
      return ;
    }
    if (extras_.containsKey("extra_checklist_item_uuid")) {
      // The value of the "extra_checklist_item_uuid" extra is used as the category uuid.
      categoryUuid = ((String) extras_.getString("extra_checklist_item_uuid"));
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only categoryUuid is updated here. An adapter built earlier keeps the uuid it was given,
    // while a restarted loader reads the new value.
    readExtras();
  }

}
