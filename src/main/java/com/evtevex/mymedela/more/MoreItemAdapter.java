package com.evtevex.mymedela.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a more-tab list, one title each.
 */
public class MoreItemAdapter extends BaseAdapter {

    private final Context context;

    private List<MoreItem> items = new ArrayList<MoreItem>();

    public MoreItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MoreItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MoreItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(items.get(position).getTitle());
        return row;
    }
}
