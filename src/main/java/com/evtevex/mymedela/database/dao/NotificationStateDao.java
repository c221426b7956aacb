/*
 * Declares access to NotificationState rows owned by a Client, handing them to callers as a Map
 * from String key to Boolean.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.ClientJson;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.NotificationState;

import java.sql.SQLException;
import java.util.Map;

public interface NotificationStateDao extends Dao<NotificationState, Integer> {

    public Map<String, Boolean> getNotificationStates(Client client) throws SQLException;

    public void deleteFromClient(Client oldClient) throws SQLException;

    public void populateNotificationStateFromClient(ClientJson clientJson, Client parentClient) throws SQLException;

    /**
     * Writes a Map of the same shape that getNotificationStates returns, while
     * populateNotificationStateFromClient reads from ClientJson instead.
     */
    public void saveNotificationStateForClient(Map<String, Boolean> notificationStates, Client parentClient) throws SQLException;
}
