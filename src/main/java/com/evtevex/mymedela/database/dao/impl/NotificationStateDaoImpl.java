/*
 * Persists per-client on/off flags keyed by a notification name, one row per client and name.
 * Saving merges a name-to-flag map into the stored rows, reading turns the rows back into such a
 * map, and deleting clears every row of a client.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.ClientJson;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.NotificationState;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationStateDaoImpl extends BaseDaoImpl<NotificationState, Integer> implements NotificationStateDao {

    public static final String TAG = NotificationStateDaoImpl.class.getName();

    public NotificationStateDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<NotificationState> unititDatabaseTableConfig) throws SQLException {
        super(connectionSource, unititDatabaseTableConfig);
    }

    @Override
    public void populateNotificationStateFromClient(final ClientJson clientJson, final Client client) throws SQLException {
        // Hands the map carried in the client JSON to the map-based save.
        saveNotificationStateForClient(clientJson.getNotifications(), client);
    }

    @Override
    public void saveNotificationStateForClient(final Map<String, Boolean> notificationsStates, final Client client) throws SQLException {
        // A null or empty map changes nothing. Names absent from the map keep their stored rows:
        // saving {a=true} over stored a=false, b=true leaves a=true, b=true.
        if (notificationsStates != null && !notificationsStates.isEmpty()) {
            for (Map.Entry<String, Boolean> notification : notificationsStates.entrySet()) {
                Where<NotificationState, Integer> where = queryBuilder().where();
                // Looks up the existing row for this client and name so it is updated instead of
                // duplicated.
                NotificationState state = where.eq("client_id", client).and().eq("notification", notification.getKey()).queryForFirst();
                if (state == null) {
                    state = new NotificationState();
                }
                state.setClient(client);
                state.setNotification(notification.getKey());
                state.setState(notification.getValue());
                createOrUpdate(state);
            }
        }
    }

    @Override
    public void deleteFromClient(final Client client) throws SQLException {
        final Collection<NotificationState> notificationStates = queryForEq("client_id", client);
        delete(notificationStates);
    }

    @Override
    public Map<String, Boolean> getNotificationStates(Client client) throws SQLException {
        // Returns an empty map when the client has no rows; if two rows share a name, the one read
        // later overwrites the earlier one.
        Map<String, Boolean> notificationStates = new HashMap<>();
        List<NotificationState> states = queryBuilder().where().eq("client_id", client).query();
        for (NotificationState notificationState : states) {
            notificationStates.put(notificationState.getNotification(), notificationState.isState());
        }
        return notificationStates;
    }
}
