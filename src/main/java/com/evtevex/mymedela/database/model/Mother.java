/*
 * ORMLite entity of the mother's profile: name, timezone, birth and back-to-work details, and the
 * sync state the row is in. Its UploadState row is loaded along with it, so callers can check the
 * state without a query of their own.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.MotherDaoImpl;

import java.io.Serializable;
import java.util.Date;

/**
 * The signed-in user's profile, found by the username of the stored credentials.
 */
@DatabaseTable(daoClass=MotherDaoImpl.class)
public class Mother implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names, public so queries can name columns without repeating the strings; UPLOAD_STATE
	 * is the foreign key column.
	 */
	public static final String USERNAME = "username";
	public static final String NAME = "name";
	public static final String TIMEZONE = "timezone";
	public static final String BIRTH_DATE = "birthDate";
	public static final String BACK_TO_WORK_DATE = "backToWorkDate";
	public static final String BACK_TO_WORK_STATE = "backToWorkState";
	public static final String UPLOAD_STATE = "uploadState_id";

	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=USERNAME)
	private String username;

	@DatabaseField(columnName=NAME)
	private String name;

	/**
	 * Kept as a plain string; the class does not check its form.
	 */
	@DatabaseField(columnName=TIMEZONE)
	private String timezone;

	/**
	 * The baby's (expected) birth date.
	 */
	@DatabaseField(columnName=BIRTH_DATE)
	private Date birthDate;

	/**
	 * Read together with backToWorkState, which holds the answer when no date is given.
	 */
	@DatabaseField(columnName=BACK_TO_WORK_DATE)
	private Date backToWorkDate;

	/**
	 * "BACKTOWORK_UNKNOWN", "BACKTOWORK_WONT_GO_BACK" or null when a date is set.
	 */
	@DatabaseField(columnName=BACK_TO_WORK_STATE)
	private String backToWorkState;

	/**
	 * foreignAutoRefresh makes ORMLite load the whole UploadState row whenever a Mother is read,
	 * so getUploadState().getState() is filled rather than only the id, at the cost of one more
	 * query per read.
	 */
	@DatabaseField(foreign=true, columnName=UPLOAD_STATE, foreignAutoRefresh=true)
	private UploadState uploadState;

	public Mother() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public Date getBackToWorkDate() {
		return backToWorkDate;
	}

	public void setBackToWorkDate(Date backToWorkDate) {
		this.backToWorkDate = backToWorkDate;
	}

	public String getBackToWorkState() {
		return backToWorkState;
	}

	public void setBackToWorkState(String backToWorkState) {
		this.backToWorkState = backToWorkState;
	}

	public UploadState getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadState uploadState) {
		this.uploadState = uploadState;
	}

	@Override
	public String toString() {
		// Prints uploadState through its own toString, e.g. uploadState=UploadState{id=2,
		// state='dirty'}, and a null state as uploadState=null; the back-to-work fields are left
		// out.
		return "Mother{id=" + id + ", username='" + username + "', name='" + name + "', timezone='" + timezone
				+ "', birthDate=" + birthDate + ", uploadState=" + uploadState + "}";
	}
}
