/*
 * Declares access to Notification rows grouped under a MyPageNotification: listing them, deleting
 * them, and filling them from MyPageNotificationJson.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.MyPageNotificationJson;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.Notification;

import java.sql.SQLException;
import java.util.List;

/**
 * Notification rows belong to a MyPageNotification, and every method takes that parent.
 */
public interface NotificationDao extends Dao<Notification, Integer> {

    public void deleteFromMyPageNotification(MyPageNotification myPageNotification) throws SQLException;

    /**
     * Returns a List and declares SQLException, as the delete and populate methods here also do.
     */
    public List<Notification> getNotificationsForMyPage(MyPageNotification myPageNotification) throws SQLException;

    /**
     * Takes the same MyPageNotificationJson type that MyPageNotificationDao.populateAndCreate
     * takes.
     */
    public void populateNotificationsFromMyPageNotification(MyPageNotificationJson myPageNotificationJson,
                                                            MyPageNotification parentMyPageNotification) throws SQLException;
}
