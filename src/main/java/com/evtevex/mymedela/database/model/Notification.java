/*
 * ORMLite entity holding one integer value and a link to the MyPageNotification section it counts
 * for.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.NotificationDaoImpl;

import java.io.Serializable;

/**
 * One count of a my-page section, in the order the server sent them.
 */
@DatabaseTable(daoClass=NotificationDaoImpl.class)
public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String VALUE = "value";
	public static final String MY_PAGE_NOTIFICATION = "myPageNotification_id";

	@DatabaseField(generatedId=true)
	private int id;

	/**
	 * Boxed Integer, so a missing value is stored and read as null, not 0.
	 */
	@DatabaseField(columnName=VALUE)
	private Integer value;

	/**
	 * Foreign key column only; a read fills just the section's id, as no auto-refresh is set.
	 */
	@DatabaseField(foreign=true, columnName=MY_PAGE_NOTIFICATION)
	private MyPageNotification myPageNotification;

	public Notification() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public MyPageNotification getMyPageNotifications() {
		return myPageNotification;
	}

	public void setMyPageNotifications(MyPageNotification myPageNotification) {
		this.myPageNotification = myPageNotification;
	}

	@Override
	public String toString() {
		// Prints id and value only, e.g. Notification{id=3, value=null} for a row without a value.
		return "Notification{id=" + id + ", value=" + value + "}";
	}
}
