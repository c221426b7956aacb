/*
 * Backs a service whose work lives in CommunicationService. On creation it opens the shared
 * ORMLite database helper and fills the superclass's DAO fields, and on destruction it releases
 * that helper. In between, each incoming intent is matched by its action string to one superclass
 * method. Arguments travel as intent extras, read here under fixed key names and handed to the
 * superclass unchanged. The DAO fields are only filled once onCreate has run, and the helper
 * reference is only held between onCreate and onDestroy.
 */
package com.evtevex.mymedela.communication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.communication.model.RateFeedbackJson;
import com.evtevex.mymedela.communication.model.SignupRequestJson;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.UploadState;

import java.sql.SQLException;

public final class CommunicationService_ extends CommunicationService {

    /**
     * Set by initDaos and cleared in onDestroy. ORMLite counts each OpenHelperManager.getHelper
     * call, so the releaseHelper in onDestroy is what balances the one acquisition made during
     * onCreate.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Returns a new builder tied to the given context on every call; nothing is cached here.
     */
    public static CommunicationServiceBuilder createBuilder(Context context) {
        return new CommunicationServiceBuilder(context);
    }

    /**
     * Fetches six DAOs from the helper, each in its own try block. A SQLException for one model is
     * only logged and leaves just that field unassigned, while the remaining DAOs still load. The
     * casts rely on the helper returning the specific DAO subclass for each model class.
     */
    private void initDaos() {
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            this.motherDao = (MotherDao) databaseHelper.getDao(Mother.class);
        } catch (SQLException e) {
            Log.e(CommunicationService_.class.getSimpleName(), "Could not create DAO motherDao", e);
        }
        try {
            this.babyDao = (BabyDao) databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e(CommunicationService_.class.getSimpleName(), "Could not create DAO babyDao", e);
        }
        try {
            this.trackingDao = (TrackingDao) databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e(CommunicationService_.class.getSimpleName(), "Could not create DAO trackingDao", e);
        }
        try {
            this.clientDao = (ClientDao) databaseHelper.getDao(Client.class);
        } catch (SQLException e) {
            Log.e(CommunicationService_.class.getSimpleName(), "Could not create DAO clientDao", e);
        }
        try {
            this.marketDao = (MarketDao) databaseHelper.getDao(Market.class);
        } catch (SQLException e) {
            Log.e(CommunicationService_.class.getSimpleName(), "Could not create DAO marketDao", e);
        }
        try {
            this.uploadStateDao = (UploadStateDao) databaseHelper.getDao(UploadState.class);
        } catch (SQLException e) {
            Log.e(CommunicationService_.class.getSimpleName(), "Could not create DAO uploadStateDao", e);
        }
    }

    @Override
    public void onCreate() {
        // DAOs are filled before super.onCreate, so they are already set for any setup the
        // superclass does there.
        initDaos();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Releases the helper acquired in initDaos. The field is then cleared so nothing keeps
        // using a helper that the manager may close once its usage count drops to zero.
        OpenHelperManager.releaseHelper();
        this.databaseHelper = null;
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The superclass handler runs first for every intent, whatever its action, before the
        // dispatch below.
        super.onHandleIntent(intent);
        // The intent must be non-null because getAction is called on it.
        String action = intent.getAction();
        // Actions are tested one by one and each branch returns. An action that matches none falls
        // off the end with only the superclass handler having run. That includes a null action,
        // because every test puts the literal first.
        if ("uploadBabies".equals(action)) {
            super.uploadBabies();
            return;
        } else if ("retryFailedTrackingDeletions".equals(action)) {
            super.retryFailedTrackingDeletions();
            return;
        } else if ("deleteBaby".equals(action)) {
            // For actions that take arguments, a missing extras bundle skips the call entirely. A
            // bundle lacking the key still makes the call and passes null, because Bundle getters
            // return null for absent keys.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The cast expects the value stored under "baby" to be a Baby; any other
                // serializable type there throws ClassCastException rather than being skipped.
                super.deleteBaby(((Baby) extras.getSerializable("baby")));
            }
            return;
        } else if ("downloadTrackings".equals(action)) {
            super.downloadTrackings();
            return;
        } else if ("retryFailedRateFeedback".equals(action)) {
            super.retryFailedRateFeedback();
            return;
        } else if ("downloadExtendedData".equals(action)) {
            super.downloadExtendedData();
            return;
        } else if ("confirmBirthDate".equals(action)) {
            super.confirmBirthDate();
            return;
        } else if ("downloadData".equals(action)) {
            super.downloadData();
            return;
        } else if ("checkSignupState".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.checkSignupState(extras.getString("emailAddress"));
            }
            return;
        } else if ("authenticateAgainstHybris".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.authenticateAgainstHybris(extras.getString("ticket"));
            }
            return;
        } else if ("startNewPregnancy".equals(action)) {
            super.startNewPregnancy();
            return;
        } else if ("registerUser".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.registerUser(((SignupRequestJson) extras.getSerializable("signupRequestJson")));
            }
            return;
        } else if ("getTemporaryAuthenticationTicket".equals(action)) {
            super.getTemporaryAuthenticationTicket();
            return;
        } else if ("downloadBabies".equals(action)) {
            super.downloadBabies();
            return;
        } else if ("uploadProfile".equals(action)) {
            super.uploadProfile();
            return;
        } else if ("downloadProfile".equals(action)) {
            super.downloadProfile();
            return;
        } else if ("deleteTracking".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.deleteTracking(((Tracking) extras.getSerializable("tracking")));
            }
            return;
        } else if ("authenticateAgainstCAS".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Both strings come from the same bundle but are read independently, so either can
                // arrive as null while the other is set.
                super.authenticateAgainstCAS(extras.getString("emailAddress"), extras.getString("password"));
            }
            return;
        } else if ("postponeContentPersonalization".equals(action)) {
            super.postponeContentPersonalization();
            return;
        } else if ("downloadLatestConfig".equals(action)) {
            super.downloadLatestConfig();
            return;
        } else if ("logout".equals(action)) {
            super.logout();
            return;
        } else if ("uploadBabyDirtyData".equals(action)) {
            super.uploadBabyDirtyData();
            return;
        } else if ("downloadBabyPictures".equals(action)) {
            super.downloadBabyPictures();
            return;
        } else if ("resetForgottenPassword".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.resetForgottenPassword(extras.getString("emailAddress"), extras.getString("locale"));
            }
            return;
        } else if ("sendRateFeedback".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.sendRateFeedback(((RateFeedbackJson) extras.getSerializable("rateFeedbackJson")));
            }
            return;
        } else if ("uploadBabyPictures".equals(action)) {
            super.uploadBabyPictures();
            return;
        } else if ("retryFailedBabyDeletions".equals(action)) {
            super.retryFailedBabyDeletions();
            return;
        } else if ("downloadTimeSlices".equals(action)) {
            super.downloadTimeSlices();
            return;
        } else if ("uploadTrackings".equals(action)) {
            super.uploadTrackings();
            return;
        } else if ("uploadDirtyData".equals(action)) {
            super.uploadDirtyData();
            return;
        } else if ("getShopUrl".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Read with getCharSequence rather than getString, so a value stored with either
                // putString or putCharSequence is accepted.
                super.getShopUrl(extras.getCharSequence("temporaryCASAuthenticationTicket"));
            }
            return;
        } else if ("resetPassword".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The three strings share a type, so only this argument order (email, old
                // password, new password) keeps them in the right parameters.
                super.resetPassword(extras.getString("emailAddress"), extras.getString("oldPassword"), extras.getString("newPassword"));
            }
            return;
        } else if ("uploadData".equals(action)) {
            super.uploadData();
            return;
        } else if ("downloadMyPageNotifications".equals(action)) {
            super.downloadMyPageNotifications();
            return;
        } else if ("checkUserAvailability".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                super.checkUserAvailability(extras.getString("emailAddress"));
            }
            return;
        }
    }
}
