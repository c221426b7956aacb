/*
 * Builds the flat row list for a checklist screen on a background thread. The category's direct
 * children become group headings, and each heading is followed by that group's own children as
 * checkable items, all read for the given mother.
 */
package com.evtevex.mymedela.checklists.detail;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.evtevex.mymedela.checklists.detail.adapter.row.ChecklistRow;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a category's groups, each followed by its items, for one mother.
 */
class ChecklistLoader extends AsyncTaskLoader<List<ChecklistRow>> {

    private final ChecklistItemDao checklistItemDao;
    private final String categoryUuid;
    private final Mother mother;

    ChecklistLoader(Context context, ChecklistItemDao checklistItemDao, String categoryUuid, Mother mother) {
        super(context);
        this.checklistItemDao = checklistItemDao;
        this.categoryUuid = categoryUuid;
        this.mother = mother;
    }

    @Override
    protected void onStartLoading() {
        // No result is kept, so each start runs the queries again.
        forceLoad();
    }

    @Override
    public List<ChecklistRow> loadInBackground() {
        // Example: groups A (a1, a2) and B (b1) give A, a1, a2, B, b1.
        List<ChecklistRow> rows = new ArrayList<>();
        // Costs one query for the category plus one per group, so n groups take n + 1 queries.
        // Children of items are not read.
        for (ChecklistItem group : checklistItemDao.getChecklistItemsByReferenceUuid(categoryUuid, mother)) {
            rows.add(new ChecklistRow(group, true));
            // A group with no items still gets its heading row.
            for (ChecklistItem item : checklistItemDao.getChecklistItemsByReferenceUuid(group.getUuid(), mother)) {
                rows.add(new ChecklistRow(item, false));
            }
        }
        return rows;
    }
}
