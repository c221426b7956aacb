/*
 * Shows the tracking entries of the selected baby, optionally filtered to one tracking kind, and
 * keeps that list current. A subclass assigns the views, adapter and DAO, then calls initList,
 * which starts loader 0. onCreateLoader builds a TrackingListLoader from the filter string and the
 * adapter's items, and onLoadFinished hands the result to the adapter and destroys the loader.
 * Filter, baby and save/delete events either restart that loader or edit the adapter directly. The
 * trackingType string is the shared filter: empty means every kind, otherwise it holds a
 * lowercased kind name, and it survives recreation through the saved state.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.Intent;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.mybaby.BabySelectDialog;
import com.evtevex.mymedela.statistics.chart.TrackingLoader;
import com.evtevex.mymedela.statistics.trackinglist.filter.TrackingFilterDialog;
import com.evtevex.mymedela.statistics.trackinglist.filter.TrackingTypeListener;
import com.evtevex.mymedela.statistics.trackinglist.item.model.TrackingListItem;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.BabyImageStore;

import java.util.Arrays;
import java.util.List;

public class TrackingListActivity extends EvtevexActionBarActivity implements LoaderManager.LoaderCallbacks<List<TrackingListItem>>, TrackingTypeListener {

    public static final String TAG = TrackingListActivity.class.getName();
    /**
     * Assigned by the subclass once the layout is set; every method here that touches a view or
     * the adapter assumes this has already happened.
     */
    View progressBar;

    ListView trackingList;

    View noDataScreen;

    MenuItem selectBabyItem;

    /**
     * Stays null if the subclass could not create it, and is passed as-is to every list loader.
     */
    protected TrackingDao trackingDao;

	TrackingListAdapter adapter;

	/**
	 * Filled in initList from TrackingKind.values(); filter dialog position p maps to index p - 1
	 * here.
	 */
	private List<TrackingKind> trackingTypes;
	/**
	 * Starts empty, meaning no kind filter.
	 */
	private String trackingType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the filter so a recreated screen loads the same kind; a missing key falls
            // back to the empty, unfiltered value.
            trackingType = savedInstanceState.getString("trackingType", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("trackingType", trackingType);
    }

    protected void initList() {

        trackingList.setAdapter(adapter);
		adapter.setActivity(this);

		trackingTypes = Arrays.asList(TrackingKind.values());

        // Passing true clears the adapter and shows the progress bar while the first load runs.
        getSupportLoaderManager().initLoader(0, createLoaderArgs(true), this);
    }

    protected void showFilterDialog() {
        TrackingFilterDialog.builder().build().show(getFragmentManager(), TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // selectBabyItem is only set by the subclass override, which inflates the menu and assigns
        // it before calling this method.
        BabyImageStore.applyToMenuItem(selectBabyItem, this);
        return super.onCreateOptionsMenu(menu);
    }

    void showBabySelector() {
        BabySelectDialog.builder().build().show(getFragmentManager(), TAG);
    }

    public void reloadTrackings() {
        // Keeps the current items and the visible list. Because onLoadFinished destroys loader 0,
        // initLoader here creates a new loader instead of reusing a finished one.
        getSupportLoaderManager().initLoader(0, createLoaderArgs(false), this);
    }

    @Override
    public Loader<List<TrackingListItem>> onCreateLoader(int id, Bundle args) {
        String trackingType = null;
        boolean initialLoading = false;
        if (args != null) {
            trackingType = args.getString("trackingType");
            initialLoading = args.getBoolean("initialLoading");
        }
        // On an initial load, hide the list and show the progress bar until the data arrives
        if (initialLoading) {
            trackingList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            adapter.clearItems();
        }
        // On a non-initial load the adapter's existing items are passed along, because clearItems
        // ran only on the initial path.
        return new TrackingListLoader(getApplicationContext(), trackingType, trackingDao, adapter.getItems());
    }

    @Override
    public void onLoaderReset(Loader<List<TrackingListItem>> objectLoader) {

    }

    @Override
    public void onLoadFinished(Loader<List<TrackingListItem>> loader, List<TrackingListItem> data) {
        adapter.setItems(data);
        trackingList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The empty view is attached once a load has finished, so the list decides on the no-data
        // screen from loaded data.
        trackingList.setEmptyView(noDataScreen);
        // Destroying loader 0 lets the next initLoader call with id 0 build a fresh loader with
        // new arguments. Without it, LoaderManager would keep the finished loader and ignore the
        // new filter.
        getSupportLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onTrackingTypeSelected(int position) {
        // Position 0 stands for all tracking types
        if (position == 0) {
            trackingType = "";
        } else {
            // Example: position 1 selects the first TrackingKind constant, stored as its toString
            // text in lower case.
            trackingType = trackingTypes.get(position - 1).toString().toLowerCase();
        }

        // A filter change counts as an initial load, so the old items are cleared before the new
        // kind is loaded.
        getSupportLoaderManager().initLoader(0, createLoaderArgs(true), this);
    }

    /**
     * The filter is copied into the bundle at call time, so later changes to trackingType do not
     * affect a load already started.
     */
    public Bundle createLoaderArgs(boolean initialLoading) {
        Bundle args = new Bundle();
        args.putString("trackingType", trackingType);
        args.putBoolean("initialLoading", initialLoading);
        return args;
    }

    public void onBabyChanged() {
        // Updates the baby icon, then reloads from scratch because the shown entries belong to the
        // previous baby.
        BabyImageStore.loadIntoMenuItem(this, selectBabyItem);
        getSupportLoaderManager().initLoader(0, createLoaderArgs(true), this);
    }

    public void refreshSelectedBaby() {
        // The menu item is null until the options menu has been created.
        if (selectBabyItem != null) {
            BabyImageStore.applyToMenuItem(selectBabyItem, this);
        }
    }

    protected void onTrackingSaved(Intent intent) {
        TrackingListItem listItem = trackingFromIntent(intent);
        // Only an entry of the baby and kind shown joins the list.
        if (listItem != null && listItem.getTracking().getBaby().getId() == TrackingLoader.getSelectedBabyId(this)
                && (trackingType.isEmpty() || trackingType.equals(listItem.getTracking().getTrackingType().getType()))) {
            // An empty filter accepts any kind; otherwise the entry's type string must equal the
            // stored lowercased kind exactly.
            adapter.addItem(listItem);
        }
    }

    protected void onTrackingDeleted(Intent intent) {
        TrackingListItem listItem = trackingFromIntent(intent);
        if (listItem != null) {
            // Unlike saving, deletion checks neither baby nor kind before asking the adapter to
            // remove the item.
            adapter.removeItem(listItem);
        }
    }

    private TrackingListItem trackingFromIntent(Intent intent) {
        // Stays null when the intent carries no tracking extra, which both broadcast handlers
        // treat as nothing to do.
        TrackingListItem listItem = null;
        if (intent.hasExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING")) {
            Tracking tracking = (Tracking) intent.getSerializableExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING");
            // A loader built with only a context is used here just to turn a Tracking into a list
            // item, not to load data.
            listItem = new TrackingListLoader(this).toListItem(tracking);
        }
        return listItem;
    }

    protected void attachTo(TrackingListItem trackingItem) {
        trackingItem.attach(this);
    }
}
