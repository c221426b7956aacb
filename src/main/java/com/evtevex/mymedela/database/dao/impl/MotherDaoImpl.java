/*
 * ORMLite DAO for Mother rows, the root that owns clients, time slices, page notifications and
 * babies through their own DAOs. Upload state follows the same cycle as for clients: server data
 * is saved as uploaded, local edits as dirty, and building the outgoing JSON marks the row
 * uploading. The current mother is found by matching the username from stored credentials. Deletes
 * cascade through every child DAO before the mother row is removed.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.communication.model.MotherJson;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.MyPageNotificationDao;
import com.evtevex.mymedela.database.dao.TimeSliceDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.UploadState;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsException;
import com.evtevex.mymedela.util.DateConverter;
import com.evtevex.mymedela.util.CrashListener;

import net.hockeyapp.android.ExceptionHandler;

import java.sql.SQLException;
import java.util.Collection;

import lombok.SneakyThrows;

public class MotherDaoImpl extends BaseDaoImpl<Mother, Integer> implements MotherDao {

    private static final String TAG = MotherDaoImpl.class.getName();

    /**
     * The child DAOs are built from the same connection source and are used for cascading deletes.
     * uploadStateDao resolves the named upload-state rows.
     */
    private final ClientDao clientDao;
    private final TimeSliceDao timeSliceDao;
    private final MyPageNotificationDao myPageNotificationDao;
    private final BabyDao babyDao;
    private final UploadStateDao uploadStateDao;

    public MotherDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Mother> motherTableConfig) throws SQLException {
        super(connectionSource, motherTableConfig);
        clientDao = DaoManager.createDao(connectionSource, Client.class);
        timeSliceDao = DaoManager.createDao(connectionSource, TimeSlice.class);
        myPageNotificationDao = DaoManager.createDao(connectionSource, MyPageNotification.class);
        babyDao = DaoManager.createDao(connectionSource, Baby.class);
        uploadStateDao = DaoManager.createDao(connectionSource, UploadState.class);
    }

    /**
     * Each mother is sent through delete(Mother) so its children are removed. Returns the summed
     * counts, or 0 for an empty collection.
     */
    @Override
    public int delete(Collection<Mother> datas) {
        int result = 0;
        for (Mother mother : datas) {
            result += delete(mother);
        }
        return result;
    }

    /**
     * Every child table is cleared before the mother row it references. In ClientDaoImpl,
     * deleteFromMother also clears each client's notification states.
     */
    @Override
    @SneakyThrows
    public int delete(Mother data) {
        clientDao.deleteFromMother(data);
        timeSliceDao.deleteFromMother(data);
        myPageNotificationDao.deleteFromMother(data);
        babyDao.deleteFromMother(data);
        return super.delete(data);
    }

    /**
     * Marking the row dirty before saving flags the local change as waiting for upload.
     */
    @Override
    public CreateOrUpdateStatus createOrUpdateDirty(Mother data) throws SQLException {
        data.setUploadState(uploadStateDao.getDirtyState());
        return super.createOrUpdate(data);
    }

    /**
     * The state is resolved by name. A SQLException is only logged, so the in-memory mother may
     * hold a state that was never saved.
     */
    @Override
    public void updateUploadState(Mother data, String uploadState) {
        try {
            data.setUploadState(uploadStateDao.getUploadStateByState(uploadState));
            update(data);
        } catch (SQLException sqle) {
            Log.e(TAG, "Failed to update upload state for picture.", sqle);
        }
    }

    @Override
    public boolean isDirtyMother(Mother mother) {
        // A null mother or a missing upload state counts as dirty.
        return mother == null || mother.getUploadState() == null || mother.getUploadState().isDirty();
    }

    @Override
    public Mother populateAndCreate(MotherJson motherJson) throws SQLException {
        return populateAndCreate(motherJson, new Mother());
    }

    /**
     * The mother is marked uploaded because the data came from the server. createOrUpdate updates
     * a passed-in mother that already has an id instead of inserting a second one. Any
     * SQLException propagates to the caller.
     */
    @Override
    public Mother populateAndCreate(MotherJson motherJson, Mother mother) throws SQLException {
        mother.setName(motherJson.getName());
        mother.setUsername(motherJson.getUsername());
        mother.setTimezone(motherJson.getTimezone());
        mother.setBirthDate(DateConverter.parseDate(motherJson.getBirthDate()));
        mother.setBackToWorkDate(DateConverter.parseDate(motherJson.getBackToWorkDate()));
        mother.setBackToWorkState(motherJson.getBackToWorkState());
        mother.setUploadState(uploadStateDao.getUploadedState());
        createOrUpdate(mother);
        return mother;
    }

    /**
     * Credentials are loaded on each call. A SQLException is saved through HockeyApp's
     * ExceptionHandler and rethrown as IllegalStateException. A credentials failure is saved the
     * same way, but null is returned. A username with no matching row also returns null.
     */
    @Override
    public Mother getCurrentMother(Context context) {
        Mother mother = null;
        try {
            ActivityHelper activityHelper = new ActivityHelper(context);
            CredentialsLoader credentialsLoader = new CredentialsLoader(context, activityHelper);
            Credentials credentials = credentialsLoader.load();
            mother = queryBuilder().where().eq("username", credentials.getUsername()).queryForFirst();
        } catch (SQLException sqle) {
            Log.e(TAG, "Failed to retrieve current mother.");
            ExceptionHandler.saveException(sqle, Thread.currentThread(), new CrashListener());
            throw new IllegalStateException("No mother in database", sqle);
        } catch (CredentialsException e) {
            Log.e(TAG, "Failed to retrieve credentials.");
            ExceptionHandler.saveException(e, Thread.currentThread(), new CrashListener());
        }

        return mother;
    }

    @Override
    @SneakyThrows
    public Mother getMotherByUsername(String username) {
        // Returns the first mother with that username, or null. A SQLException escapes unchecked
        // through SneakyThrows.
        Mother mother = queryBuilder().where().eq("username", username).queryForFirst();
        return mother;
    }

    /**
     * The payload carries name, timezone, birth date and back-to-work date; username is not
     * included. The mother is then marked uploading. On a SQLException the error is logged and
     * whatever fields were already filled are returned.
     */
    @Override
    public MotherJson getMotherJson(Mother mother) {
        MotherJson motherJson = new MotherJson();
        try {
            motherJson.setBirthDate(DateConverter.formatDate(mother.getBirthDate()));
            motherJson.setBackToWorkDate(DateConverter.formatDate(mother.getBackToWorkDate()));
            // The back-to-work state is sent only when no back-to-work date is present. For
            // example, a set date omits the state, and a missing date sends it.
            if (motherJson.getBackToWorkDate() == null || TextUtils.isEmpty(motherJson.getBackToWorkDate())) {
                motherJson.setBackToWorkState(mother.getBackToWorkState());
            }
            motherJson.setName(mother.getName());
            motherJson.setTimezone(mother.getTimezone());

            mother.setUploadState(uploadStateDao.getUploadingState());
            update(mother);
        } catch (SQLException sqle) {
            Log.e(TAG, "Failed to create json for mother.", sqle);
        }

        return motherJson;
    }
}
