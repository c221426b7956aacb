package com.evtevex.mymedela.more;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked entry of a more-tab list.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final MoreBaseListActivity activity;

    public ListItemClickListener(MoreBaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openItem((MoreItem) parent.getItemAtPosition(position));
    }
}
