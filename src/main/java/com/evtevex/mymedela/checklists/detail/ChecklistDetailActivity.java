/*
 * Shows the checklist items of one category for the current mother in a RecyclerView. Rows come
 * from a ChecklistLoader under loader id 0 and are handed to the adapter. The DAOs, categoryUuid
 * and checklistList must already be set when setUpList runs; ChecklistDetailActivity_ sets them.
 * The loader is destroyed in onStop and created again in onStart. Clearing or reloading restarts
 * it and then updates the clear menu item from fresh counts.
 */
package com.evtevex.mymedela.checklists.detail;

import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.checklists.detail.adapter.row.ChecklistRow;
import com.evtevex.mymedela.checklists.detail.adapter.ChecklistAdapter;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Mother;

import java.util.List;

public class ChecklistDetailActivity extends EvtevexActionBarActivity implements LoaderManager.LoaderCallbacks<List<ChecklistRow>>, ClearChecklistListener{

    /**
     * Used as the fragment tag for the clear confirmation dialog.
     */
    private static final String TAG = ChecklistDetailActivity.class.getSimpleName();
    RecyclerView checklistList;

    MenuItem clearMenuItem;

    protected MotherDao motherDao;

    protected ChecklistItemDao checklistItemDao;

    protected String categoryUuid;

    private Mother mother;

    ChecklistAdapter adapter;

    /**
     * Stores the current mother so that the adapter, the loader and the menu counts all use the
     * same one.
     */
    void setUpList() {
        mother = motherDao.getCurrentMother(this);
        adapter = new ChecklistAdapter(this, checklistItemDao, categoryUuid, mother);
        adapter.setEnabled(true);

        checklistList.setHasFixedSize(true);
        checklistList.setLayoutManager(new LinearLayoutManager(this));
        checklistList.setAdapter(adapter);

        // initLoader keeps an existing loader 0 and its data. It only calls onCreateLoader when
        // none exists yet.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop destroyed loader 0, so initLoader here creates a fresh one and loads again.
        adapter.setEnabled(true);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Destroying the loader before releasing the adapter stops finished loads from delivering
        // rows to a released adapter.
        getSupportLoaderManager().destroyLoader(0);
        adapter.release();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateClearMenuItem();

        return super.onPrepareOptionsMenu(menu);
    }

    protected void reloadChecklist() {
        // Unlike initLoader, restartLoader drops the old data and always starts a new load.
        getSupportLoaderManager().restartLoader(0, null, this);

        updateClearMenuItem();
    }

    // The clear action is only offered when at least one item is checked.
    protected void updateClearMenuItem() {
        // Example: 5 items with 3 unchecked gives 5 > 3, so the item is shown. With 5 and 5, or 0
        // and 0, it is hidden.
        int nbrOfItems = checklistItemDao.getNumberOfItemsInCategoryByUuid(categoryUuid, mother);
        int nbrOfUncheckedItems = checklistItemDao.getNumberOfUncheckedItemsInCategoryByUuid(categoryUuid, mother);

        if(nbrOfItems > nbrOfUncheckedItems) {
            clearMenuItem.setVisible(true);
        } else {
            clearMenuItem.setVisible(false);
        }
    }

    public void showClearConfirmDialog() {
        ClearConfirmDialog.builder().build()
                .show(getFragmentManager(), TAG);
    }

    @Override
    public Loader<List<ChecklistRow>> onCreateLoader(int i, Bundle bundle) {
        return new ChecklistLoader(getApplicationContext(), checklistItemDao, categoryUuid, mother);
    }

    @Override
    public void onLoadFinished(Loader<List<ChecklistRow>> listLoader, List<ChecklistRow> checklistRows) {
        // Each finished load replaces all of the adapter's rows.
        adapter.setRows(checklistRows);
    }

    @Override
    public void onLoaderReset(Loader<List<ChecklistRow>> listLoader) {

    }

    protected void loadChecklist() {
        // Reloads the rows without touching the clear menu item.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onClearConfirmed() {
        // Looks up the current mother again instead of using the stored field.
        checklistItemDao.uncheckAllItemsInCategory(categoryUuid, motherDao.getCurrentMother(this));

        // The reload comes after the update, so the list shows every item unchecked. The menu item
        // is then hidden because the unchecked count now equals the total.
        getSupportLoaderManager().restartLoader(0, null, this);

        updateClearMenuItem();
    }
}
