/*
 * Backs the tracking list view with an in-memory list of rows. Rows enter through setItems (a
 * whole loaded list) or addItem (one saved tracking) and are attached to the screen on entry so
 * they can open edit forms. setActivity must run before rows are added, since both entry paths
 * call the screen. Paging state comes from the row count and is consumed in getView.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.trackinglist.item.model.TrackingListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tracking list's rows, newest first. Rows are attached to the list screen; reaching the last
 * row of a full page asks the screen for the next page.
 */
public class TrackingListAdapter extends BaseAdapter {

    private final List<TrackingListItem> items = new ArrayList<TrackingListItem>();
    private TrackingListActivity activity;
    /**
     * True while the last load may have more rows to fetch; cleared once the next page is
     * requested.
     */
    private boolean morePages;

    public void setActivity(TrackingListActivity activity) {
        this.activity = activity;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<TrackingListItem> getItems() {
        return items;
    }

    public void setItems(List<TrackingListItem> newItems) {
        items.clear();
        for (TrackingListItem item : newItems) {
            activity.attachTo(item);
            items.add(item);
        }
        // A count that is a non-zero multiple of PAGE_SIZE means the last page came back full: 100
        // rows sets the flag, while 73 or 0 leaves it false.
        morePages = !items.isEmpty() && items.size() % TrackingListLoader.PAGE_SIZE == 0;
        notifyDataSetChanged();
    }

    /** Replaces the row of the same tracking, else adds it, keeping newest first. */
    public void addItem(TrackingListItem item) {
        // Removing first relies on TrackingListItem.equals matching tracking ids, so a re-saved
        // tracking replaces its old row instead of appearing twice.
        items.remove(item);
        activity.attachTo(item);
        items.add(item);
        // Sorting by timestamp, later first, moves the new row into place; every row's timestamp
        // must be non-null for compareTo.
        Collections.sort(items, new Comparator<TrackingListItem>() {
            @Override
            public int compare(TrackingListItem first, TrackingListItem second) {
                return second.getTracking().getTimeStamp().compareTo(first.getTracking().getTimeStamp());
            }
        });
        notifyDataSetChanged();
    }

    public void removeItem(TrackingListItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TrackingListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.tracking_list_item, parent, false);
        TrackingListItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.tracking_list_item_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.tracking_list_item_kind)).setText(item.getLabelRes());
        ((TextView) view.findViewById(R.id.tracking_list_item_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.tracking_list_item_value)).setText(item.getValue());
        if (morePages && position == items.size() - 1) {
            // Cleared before asking, so drawing the last row again does not request the same page
            // twice.
            morePages = false;
            activity.reloadTrackings();
        }
        return view;
    }
}
