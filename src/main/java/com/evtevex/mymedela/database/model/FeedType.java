/*
 * ORMLite entity of an id and a type text, read and written through FeedTypeDaoImpl.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.FeedTypeDaoImpl;

import java.io.Serializable;

/**
 * Lookup row for what a bottle held (breastmilk, formula, mix).
 */
@DatabaseTable(daoClass=FeedTypeDaoImpl.class)
public class FeedType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column name of type; queries that filter on it should use this constant so they stay in step
	 * with the mapping.
	 */
	public static final String TYPE = "type";

	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=TYPE)
	private String type;

	/**
	 * Kept for ORMLite, which creates each object through it before filling the fields from a row.
	 */
	public FeedType() {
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
		return "FeedType{id=" + id + ", type='" + type + "'}";
	}
}
