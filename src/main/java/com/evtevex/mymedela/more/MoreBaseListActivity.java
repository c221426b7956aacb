/*
 * Base screen for a list of items: subclasses supply the items, setupList attaches the adapter and
 * then fills it, and opening an item calls the item's own open method.
 */
package com.evtevex.mymedela.more;

import android.widget.ListView;

import com.evtevex.mymedela.EvtevexActionBarActivity;

import java.util.List;

public abstract class MoreBaseListActivity extends EvtevexActionBarActivity {
    public ListView listView;

    public MoreItemAdapter adapter;

    public void setupList() {
        listView.setAdapter(adapter);
        adapter.setItems(createItems());
    }

    public abstract List<MoreItem> createItems();

    public void openItem(MoreItem item) {
        item.open();
    }
}
