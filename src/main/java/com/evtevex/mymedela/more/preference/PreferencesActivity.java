/*
 * Preferences screen whose list holds two entries, measurement first and notification second; each
 * entry is built with this activity, and opening one calls its open method.
 */
package com.evtevex.mymedela.more.preference;

import com.evtevex.mymedela.more.MoreBaseListActivity;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.preference.items.MeasurementPreferenceItem;
import com.evtevex.mymedela.more.preference.items.NotificationPreferenceItem;

import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends MoreBaseListActivity {

    @Override
    public List<MoreItem> createItems() {
        // A fresh list is built on each call, and its order sets the display order.
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MeasurementPreferenceItem(this));
        items.add(new NotificationPreferenceItem(this));
        return items;
    }

}
