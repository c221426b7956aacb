/*
 * Binds a list of ChecklistRow objects to a RecyclerView. Group rows inflate a heading layout and
 * item rows a checkbox layout, chosen by view type 1 or 0. setRows replaces the whole list. An
 * item click either writes the new state through ChecklistItemDao and broadcasts it, or, while
 * enabled is false, restores the shown state. enabled starts false, so setEnabled(true) must come
 * before clicks take effect, and release() turns it off again.
 */
package com.evtevex.mymedela.checklists.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtevex.mymedela.checklists.detail.adapter.row.ChecklistRow;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a category's groups and items. Checking an item stores it and sends
 * "checklist_item_state_changed"; while released (or not enabled) clicks change nothing.
 */
public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.RowHolder> {

    private final Context context;
    private final ChecklistItemDao checklistItemDao;
    private final Mother mother;
    /**
     * Starts empty so getItemCount is 0 before the first setRows. The list passed in is stored as
     * is, not copied.
     */
    private List<ChecklistRow> rows = new ArrayList<>();
    /**
     * Read at click time, not at bind time, so a change also applies to rows already bound.
     */
    private boolean enabled;

    public ChecklistAdapter(Context context, ChecklistItemDao checklistItemDao, String categoryUuid, Mother mother) {
        this.context = context;
        this.checklistItemDao = checklistItemDao;
        this.mother = mother;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRows(List<ChecklistRow> rows) {
        this.rows = rows;
        // Redraws every row because no finer change is known.
        notifyDataSetChanged();
    }

    /**
     * Rows and views stay, but later clicks revert instead of writing.
     */
    public void release() {
        enabled = false;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 means group heading and 0 means checkable item; onCreateViewHolder picks the layout by
        // the same values.
        return rows.get(position).isGroup() ? 1 : 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(
                viewType == 1 ? R.layout.checklist_group_row : R.layout.checklist_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Both layouts need a TextView root for this cast; CheckBox is one.
        final ChecklistItem item = rows.get(position).getItem();
        ((TextView) holder.itemView).setText(item.getTitle());
        // Only the item layout's root is a CheckBox, so headings get text and no listener.
        if (holder.itemView instanceof CheckBox) {
            final CheckBox checkBox = (CheckBox) holder.itemView;
            // A null checked value shows as unchecked.
            checkBox.setChecked(Boolean.TRUE.equals(item.getChecked()));
            // A new listener is set on each bind, so a recycled view never keeps the previous
            // row's item.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself before onClick runs, so it is set
                    // back to the stored value.
                    if (!enabled) {
                        checkBox.setChecked(Boolean.TRUE.equals(item.getChecked()));
                        return;
                    }
                    // The model changes too, so a later rebind of this row shows the new state
                    // without a reload.
                    item.setChecked(checkBox.isChecked());
                    checklistItemDao.updateCheckedItemByUuid(item.getUuid(), checkBox.isChecked(), mother);
                    // Sent after the database write, so a receiver that reloads reads the stored
                    // state.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("checklist_item_state_changed"));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
