/*
 * Manages Notification rows, each holding one integer value linked to a parent MyPageNotification.
 * Rebuilding replaces all of a parent's children with the values from the JSON. The lookup and
 * delete helpers both select rows by the parent's id column.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.MyPageNotificationJson;
import com.evtevex.mymedela.database.dao.NotificationDao;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.Notification;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotificationDaoImpl extends BaseDaoImpl<Notification, Integer> implements NotificationDao {

    public NotificationDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Notification> notificationDatabaseTableConfig) throws SQLException {
        super(connectionSource, notificationDatabaseTableConfig);
    }

    @Override
    public void populateNotificationsFromMyPageNotification(MyPageNotificationJson json, MyPageNotification myPageNotification) throws SQLException {
        // Clearing first makes this a full replace: calling it twice with values [1, 2] leaves two
        // rows, not four. A value repeated in the list still gives a repeated row.
        deleteFromMyPageNotification(myPageNotification);
        for (Integer notificationType : json.getCurrentNotifications()) {
            Notification notification = new Notification();
            notification.setValue(notificationType);
            notification.setMyPageNotifications(myPageNotification);
            create(notification);
        }
    }

    @Override
    public void deleteFromMyPageNotification(final MyPageNotification myPageNotification) throws SQLException {
        Collection<Notification> tasks = queryForEq("myPageNotification_id", myPageNotification);
        delete(tasks);
    }

    @Override
    public List<Notification> getNotificationsForMyPage(MyPageNotification myPageNotification) throws SQLException {
        List<Notification> notifications = new ArrayList<>();
        // A null parent gives an empty list and runs no query.
        if (myPageNotification != null) {
            notifications = queryBuilder().where().eq("myPageNotification_id", myPageNotification).query();
        }
        return notifications;
    }
}
