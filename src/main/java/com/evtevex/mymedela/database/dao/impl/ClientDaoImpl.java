/*
 * ORMLite DAO for Client rows that keeps each client's upload state in step with server sync,
 * using a shared UploadStateDao for the state rows. Server data enters through populateAndCreate
 * and is marked uploaded. Local edits go through createOrUpdateDirty and are marked dirty.
 * getClientJson builds the outgoing payload and marks the row uploading. Every delete path runs
 * through the single-entity delete, so a client's notification states are removed before the
 * client row itself.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.ClientJson;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.NotificationState;
import com.evtevex.mymedela.database.model.UploadState;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class ClientDaoImpl extends BaseDaoImpl<Client, Integer> implements ClientDao {

    private static final String TAG = ClientDaoImpl.class.getName();

    /**
     * Both helper DAOs are built in the constructor from the same connection source as this DAO,
     * so they work against the same database.
     */
    private final NotificationStateDao notificationStatesDao;
    private final UploadStateDao uploadStateDao;

    public ClientDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Client> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
        notificationStatesDao = DaoManager.createDao(connectionSource, NotificationState.class);
        uploadStateDao = DaoManager.createDao(connectionSource, UploadState.class);
    }

    /**
     * Each element is routed through delete(Client) so its notification states are cleared first.
     * The result is the sum of per-row counts, and an empty collection gives 0.
     */
    @Override
    public int delete(Collection<Client> datas) {
        int result = 0;
        for (Client client : datas) {
            result += delete(client);
        }
        return result;
    }

    /**
     * Child notification states are deleted before the client so no rows are left pointing at a
     * missing client. SQLException escapes unchecked through SneakyThrows.
     */
    @Override
    @SneakyThrows
    public int delete(Client data) {
        notificationStatesDao.deleteFromClient(data);
        return super.delete(data);
    }

    /**
     * Setting the dirty state before saving is what marks a local change as still needing upload.
     */
    @Override
    public CreateOrUpdateStatus createOrUpdateDirty(Client data) throws SQLException {
        data.setUploadState(uploadStateDao.getDirtyState());
        return super.createOrUpdate(data);
    }

    @Override
    @SneakyThrows
    public Client getClient(Mother mother) {
        // Returns the first client whose mother_id column matches, or null if the mother has none.
        return queryBuilder().where().eq("mother_id", mother).queryForFirst();
    }

    @Override
    public boolean isDirtyClient(Client client) {
        // A null client or a missing upload state also counts as dirty, so either case is treated
        // as needing upload.
        return client == null || client.getUploadState() == null || client.getUploadState().isDirty();
    }

    /**
     * The state row is looked up by its state name. A SQLException is only logged, so the caller
     * gets no signal that the update failed.
     */
    @Override
    public void updateUploadState(Client client, String uploadState) {
        try {
            client.setUploadState(uploadStateDao.getUploadStateByState(uploadState));
            update(client);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to update upload state for client [" + client + "].", e);
        }
    }

    @Override
    public Client populateAndCreate(ClientJson clientJson) {
        return populateAndCreate(clientJson, new Client());
    }

    /**
     * The client is marked uploaded because its data came from the server. It is saved with
     * createOrUpdate, so a passed-in client that already has an id is updated rather than
     * duplicated. Notification states are populated only after the save, once the client has an id
     * they can reference. A SQLException is rethrown as IllegalStateException.
     */
    @Override
    public Client populateAndCreate(ClientJson clientJson, Client client) {
        try {
            client.setUnits(clientJson.getUnits());
            client.setAnalyticsOptout(clientJson.isAnalyticsOptout());
            client.setMarket(clientJson.getMarket());
            client.setUploadState(uploadStateDao.getUploadedState());
            createOrUpdate(client);
            notificationStatesDao.populateNotificationStateFromClient(clientJson, client);
            return client;
        } catch (SQLException sqle) {
            throw new IllegalStateException("Client could not be saved", sqle);
        }
    }

    @Override
    @SneakyThrows
    public void deleteFromMother(Mother mother) {
        // Matching clients pass through the overridden delete(Collection), so each one's
        // notification states go too.
        delete(queryForEq("mother_id", mother));
    }

    /**
     * The payload carries units, analytics opt-out and notification flags; market is not copied.
     * The client is then marked uploading. On a SQLException an empty ClientJson is returned, and
     * the uploading mark may not have been saved.
     */
    @Override
    public ClientJson getClientJson(Client client) {
        try {
            ClientJson clientJson = new ClientJson();
            clientJson.setAnalyticsOptout(client.isAnalyticsOptout());
            clientJson.setUnits(client.getUnits());

            // create hash map and add notifications
            Map<String, Boolean> notifications = new HashMap<>();
            List<NotificationState> notificationStates = notificationStatesDao.queryBuilder().where().eq("client_id", client).query();
            for (NotificationState notificationState : notificationStates) {
                // Keys are notification names, so a second row with the same name overwrites the
                // first one's flag.
                notifications.put(notificationState.getNotification(), notificationState.isState());
            }
            clientJson.setNotifications(notifications);

            client.setUploadState(uploadStateDao.getUploadingState());
            update(client);

            return clientJson;
        } catch (SQLException sqle) {
            Log.e(TAG, "Failed to create client json", sqle);
        }

        return new ClientJson();
    }
}
