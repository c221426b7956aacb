/*
 * Routes once per launch: it asks for a config download, checks the stored credentials against the
 * Mother table to pick the next screen, and then closes itself.
 */
package com.evtevex.mymedela.gettingstarted;

import android.content.Intent;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexActivity;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.gettingstarted.signuplogin.SignupAndLoginActivity_;
import com.evtevex.mymedela.gettingstarted.tour.TourActivity_;
import com.evtevex.mymedela.util.credentials.CredentialsException;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;

/**
 * The launcher: fetches the latest config, then opens the main screen for a signed-in mother, or
 * else the sign-up and login screen, with the tour over it on the first run.
 */
public class SplashActivity extends EvtevexActivity {

    /**
     * Neither field is set in this class; both must be assigned before route() runs.
     */
    ActivityHelper activityHelper;

    MotherDao motherDao;

    protected void route() {
        // Nothing it returns is used, and the routing below does not depend on its outcome.
        CommunicationService_.createBuilder(getApplicationContext()).downloadLatestConfig().start();
        if (hasSignedInMother()) {
            // NEW_TASK with CLEAR_TASK empties the task, so back from the main screen leaves the
            // app rather than returning here.
            MainActivity_.intentBuilder(this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .start();
        } else {
            startActivity(new Intent(this, SignupAndLoginActivity_.class));
            // The flag is saved before the tour opens, so the tour shows on the first run only,
            // even if it is left early; started second, it lies above sign-up.
            if (!activityHelper.getSharedPreferences().getBoolean("tourShown", false)) {
                activityHelper.getSharedPreferences().edit().putBoolean("tourShown", true).apply();
                startActivity(new Intent(this, TourActivity_.class));
            }
        }
        // Runs on both paths, so the splash screen is not left in the back stack.
        finish();
    }

    private boolean hasSignedInMother() {
        try {
            String username = new CredentialsLoader(this, activityHelper).load().getUsername();
            return motherDao.getMotherByUsername(username) != null;
        } catch (CredentialsException e) {
            return false;
        }
    }
}
