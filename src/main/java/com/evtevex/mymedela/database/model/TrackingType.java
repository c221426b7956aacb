/*
 * ORMLite lookup entity of an id and a kind name that Tracking rows point to.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.TrackingTypeDaoImpl;

import java.io.Serializable;

/**
 * Lookup row for a tracking kind (breastfeeding, pumping, bottle, diaper, sleep, weight, height).
 */
@DatabaseTable(daoClass=TrackingTypeDaoImpl.class)
public class TrackingType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column name of type; reuse it in queries rather than the literal.
	 */
	public static final String TYPE = "type";

	/**
	 * Set by the database on create; Tracking stores this id in tracking_type_id.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=TYPE)
	private String type;

	/**
	 * Needed by ORMLite to build objects from rows.
	 */
	public TrackingType() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "TrackingType{id=" + id + ", type='" + type + "'}";
	}
}
