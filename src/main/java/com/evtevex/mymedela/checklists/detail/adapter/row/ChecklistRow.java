package com.evtevex.mymedela.checklists.detail.adapter.row;

import com.evtevex.mymedela.database.model.ChecklistItem;

/**
 * One row of a checklist category: a group heading or an item that can be checked.
 */
public class ChecklistRow {

    private final ChecklistItem item;
    private final boolean group;

    public ChecklistRow(ChecklistItem item, boolean group) {
        this.item = item;
        this.group = group;
    }

    public ChecklistItem getItem() {
        return item;
    }

    public boolean isGroup() {
        return group;
    }
}
