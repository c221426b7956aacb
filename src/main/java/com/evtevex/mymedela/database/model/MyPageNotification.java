/*
 * Stores a section name and the id of its Mother; Notification rows point back to it through their
 * own foreign column.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.MyPageNotificationDaoImpl;

import java.io.Serializable;

/**
 * One section of the my page with news for the mother; its counts are Notification rows.
 */
@DatabaseTable(daoClass=MyPageNotificationDaoImpl.class)
public class MyPageNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SECTION = "section";
	public static final String MOTHER = "mother_id";

	@DatabaseField(generatedId=true)
	private int id;

	/**
	 * Free text; nothing here limits which section names are valid.
	 */
	@DatabaseField(columnName=SECTION)
	private String section;

	/**
	 * Only the mother's id is stored and, without auto-refresh, only that id is set on the Mother
	 * after a read.
	 */
	@DatabaseField(foreign=true, columnName=MOTHER)
	private Mother mother;

	public MyPageNotification() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public Mother getMother() {
		return mother;
	}

	public void setMother(Mother mother) {
		this.mother = mother;
	}

	@Override
	public String toString() {
		// Leaves the mother out of the text.
		return "MyPageNotification{id=" + id + ", section='" + section + "'}";
	}
}
