package com.evtevex.mymedela.more.profile.items;

import android.app.Activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.profile.BabyInfoActivity_;

public class BabyInfoItem extends MoreItem {

    public BabyInfoItem(Activity activity) {
        super(activity, BabyInfoActivity_.class);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.sectionmoreprofilebabyinfo);
    }
}
