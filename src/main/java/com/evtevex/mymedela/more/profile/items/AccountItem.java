package com.evtevex.mymedela.more.profile.items;

import android.app.Activity;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.util.credentials.CredentialsException;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;

/**
 * Shows the account (the e-mail address signed in with); it opens nothing.
 */
public class AccountItem extends MoreItem {

    public AccountItem(Activity activity) {
        super(activity, null);
    }

    @Override
    public String getTitle() {
        String title = activity.getString(R.string.sectionmoreprofileaccount);
        try {
            return title + ": " + new CredentialsLoader(activity, new ActivityHelper(activity)).load().getUsername();
        } catch (CredentialsException e) {
            return title;
        }
    }
}
