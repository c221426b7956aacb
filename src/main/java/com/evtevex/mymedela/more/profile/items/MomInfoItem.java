package com.evtevex.mymedela.more.profile.items;

import android.app.Activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.profile.MomInfoActivity_;

public class MomInfoItem extends MoreItem {

    public MomInfoItem(Activity activity) {
        super(activity, MomInfoActivity_.class);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.sectionmoreprofilemominfo);
    }
}
