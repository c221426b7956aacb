/*
 * Stores per-section notification records for a mother and keeps their child Notification rows in
 * step with them. populateAndCreate upserts the record by its section, re-reads it, and then has
 * the Notification DAO rebuild its children from the JSON. Both delete overloads, and deleting a
 * mother's records, go through the single-row delete, so a record's children are removed before
 * the record itself.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.MyPageNotificationJson;
import com.evtevex.mymedela.database.dao.MyPageNotificationDao;
import com.evtevex.mymedela.database.dao.NotificationDao;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.Notification;

import java.sql.SQLException;
import java.util.Collection;

public class MyPageNotificationDaoImpl extends BaseDaoImpl<MyPageNotification, Integer> implements MyPageNotificationDao {

    /**
     * Made from the same connection source; used to remove and rebuild the child rows of a record.
     */
    private final NotificationDao notificationsDao;

    public MyPageNotificationDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MyPageNotification> myPageNotificationDatabaseTableConfig) throws SQLException {
        super(connectionSource, myPageNotificationDatabaseTableConfig);
        this.notificationsDao = DaoManager.createDao(connectionSource, Notification.class);
    }

    @Override
    public int delete(final Collection<MyPageNotification> myPageNotifications) throws SQLException {
        int deleted = 0;
        for (MyPageNotification myPageNotification : myPageNotifications) {
            deleted += delete(myPageNotification);
        }
        return deleted;
    }

    @Override
    public int delete(MyPageNotification data) throws SQLException {
        // Children are removed first so no Notification row is left pointing at a removed record.
        notificationsDao.deleteFromMyPageNotification(data);
        return super.delete(data);
    }

    @Override
    public MyPageNotification populateAndCreate(MyPageNotificationJson myPageNotificationJson, Mother mother) throws SQLException {
        // Reusing the row already stored for this section lets createOrUpdate update it rather
        // than add a second row for the same section.
        MyPageNotification myPageNotification = getMyPageNotificationBySection(myPageNotificationJson.getSection());
        if (myPageNotification == null) {
            myPageNotification = new MyPageNotification();
        }
        return populateAndCreate(myPageNotificationJson, myPageNotification, mother);
    }

    @Override
    public MyPageNotification populateAndCreate(MyPageNotificationJson myPageNotificationJson, MyPageNotification myPageNotification, Mother mother) throws SQLException {
        myPageNotification.setSection(myPageNotificationJson.getSection());
        myPageNotification.setMother(mother);
        createOrUpdate(myPageNotification);
        // Re-reads by section so the children are attached to the row as stored.
        myPageNotification = getMyPageNotificationBySection(myPageNotificationJson.getSection());
        notificationsDao.populateNotificationsFromMyPageNotification(myPageNotificationJson, myPageNotification);
        return myPageNotification;
    }

    @Override
    public MyPageNotification getMyPageNotificationBySection(String section) throws SQLException {
        Where<MyPageNotification, Integer> where = queryBuilder().where();
        return where.eq("section", section).queryForFirst();
    }

    @Override
    public void deleteFromMother(Mother mother) throws SQLException {
        Collection<MyPageNotification> tasks = queryForEq("mother_id", mother);
        delete(tasks);
    }
}
