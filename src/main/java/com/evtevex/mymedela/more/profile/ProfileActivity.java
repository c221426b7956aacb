/*
 * Lists the profile sections and handles logout. createItems builds a fresh list on each call with
 * four entries in a fixed order: mom info, baby info, account and password. logout asks the
 * communication service to log out, clears stored credentials and restarts at the sign-up/login
 * screen in a new task.
 */
package com.evtevex.mymedela.more.profile;

import android.content.Intent;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.gettingstarted.signuplogin.SignupAndLoginActivity_;
import com.evtevex.mymedela.more.MoreBaseListActivity;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.profile.items.AccountItem;
import com.evtevex.mymedela.more.profile.items.BabyInfoItem;
import com.evtevex.mymedela.more.profile.items.MomInfoItem;
import com.evtevex.mymedela.more.profile.items.PasswordItem;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity
    extends MoreBaseListActivity
{

    /**
     * Must be set before logout runs, because it is handed to the CredentialsLoader.
     */
    ActivityHelper activityHelper;

    void logout() {
        CommunicationService_.createBuilder(this).logout().start();
        new CredentialsLoader(this, activityHelper).clear();
        Intent intent = new Intent(this, SignupAndLoginActivity_.class);
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so back from login
        // cannot return to the profile screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public List<MoreItem> createItems() {
        List<MoreItem> list = new ArrayList<MoreItem>();
        list.add(new MomInfoItem(this));
        list.add(new BabyInfoItem(this));
        list.add(new AccountItem(this));
        list.add(new PasswordItem(this));
        return list;
    }

}
