package com.evtevex.mymedela.more.preference.items;

import android.app.Activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.preference.NotificationPreferenceActivity_;

public class NotificationPreferenceItem extends MoreItem {

    public NotificationPreferenceItem(Activity activity) {
        super(activity, NotificationPreferenceActivity_.class);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.sectionmorepreferencesnotifications);
    }
}
