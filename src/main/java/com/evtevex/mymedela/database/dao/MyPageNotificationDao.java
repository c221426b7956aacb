/*
 * Declares access to MyPageNotification rows owned by a Mother: lookup, creation from
 * MyPageNotificationJson with or without an existing row, and deletion of a mother's rows.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.MyPageNotificationJson;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.MyPageNotification;

import java.sql.SQLException;

public interface MyPageNotificationDao extends Dao<MyPageNotification, Integer> {

    /**
     * Each method in this interface declares SQLException.
     */
    public MyPageNotification getMyPageNotificationBySection(String uuid) throws SQLException;

    public MyPageNotification populateAndCreate(MyPageNotificationJson myPageNotificationJson, Mother parentMother) throws SQLException;

    /**
     * The update overload still takes the parent Mother along with the existing row.
     */
    public MyPageNotification populateAndCreate(MyPageNotificationJson newMyPageNotification, MyPageNotification existingMyPageNotification,
                                                Mother parentMother) throws SQLException;

    public void deleteFromMother(Mother mother) throws SQLException;
}
