/*
 * ORMLite lookup entity of a sync state name, with a check for the dirty one.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.UploadStateDaoImpl;

import java.io.Serializable;

/**
 * Lookup row for a sync state: "uploaded", "dirty" (changed locally) or "uploading_to_server".
 */
@DatabaseTable(daoClass=UploadStateDaoImpl.class)
public class UploadState implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String STATE = "state";

	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=STATE)
	private String state;

	public UploadState() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Exact, case-sensitive match: "dirty" gives true, while "Dirty", "uploaded" or a null state
	 * give false. Calling equals on the literal keeps a null state from throwing.
	 */
	public boolean isDirty() {
		return "dirty".equals(state);
	}

	@Override
	public String toString() {
		return "UploadState{id=" + id + ", state='" + state + "'}";
	}
}
