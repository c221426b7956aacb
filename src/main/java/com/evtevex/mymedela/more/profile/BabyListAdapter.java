package com.evtevex.mymedela.more.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the baby list: picture (a placeholder without one) and name.
 */
public class BabyListAdapter extends BaseAdapter {

    private final Context context;

    private List<BabyItem> items = new ArrayList<BabyItem>();

    public BabyListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BabyItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BabyItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.baby_list_item, parent, false);
        BabyItem item = items.get(position);
        ((TextView) row.findViewById(R.id.baby_list_name)).setText(item.name);
        ImageView picture = (ImageView) row.findViewById(R.id.baby_list_picture);
        if (item.image != null) {
            picture.setImageBitmap(item.image);
        } else {
            picture.setImageResource(R.drawable.ic_baby_placeholder);
        }
        return row;
    }
}
