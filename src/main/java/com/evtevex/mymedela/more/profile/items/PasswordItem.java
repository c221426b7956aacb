package com.evtevex.mymedela.more.profile.items;

import android.app.Activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.profile.ResetPasswordActivity_;

public class PasswordItem extends MoreItem {

    public PasswordItem(Activity activity) {
        super(activity, ResetPasswordActivity_.class);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.sectionmoreprofileresetpassword);
    }
}
