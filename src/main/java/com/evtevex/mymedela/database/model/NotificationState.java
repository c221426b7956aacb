/*
 * ORMLite entity recording an on/off flag for a notification key, tied to a Client row by its id.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.NotificationStateDaoImpl;

import java.io.Serializable;

/**
 * Whether the client wants one kind of notification, one row per (client, notification key).
 */
@DatabaseTable(daoClass=NotificationStateDaoImpl.class)
public class NotificationState implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names; to reach the single row of one key, match both CLIENT and NOTIFICATION.
	 */
	public static final String CLIENT = "client_id";
	public static final String NOTIFICATION = "notification";
	public static final String STATE = "state";

	@DatabaseField(generatedId=true)
	private int id;

	/**
	 * Foreign key without auto-refresh, so a read leaves only the client's id set.
	 */
	@DatabaseField(foreign=true, columnName=CLIENT)
	private Client client;

	@DatabaseField(columnName=NOTIFICATION)
	private String notification;

	/**
	 * Primitive boolean: a new object starts false, and a row is always written with true or
	 * false.
	 */
	@DatabaseField(columnName=STATE)
	private boolean state;

	public NotificationState() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// The client is left out, e.g. NotificationState{id=1, notification='x', state=true}.
		return "NotificationState{id=" + id + ", notification='" + notification + "', state=" + state + "}";
	}
}
