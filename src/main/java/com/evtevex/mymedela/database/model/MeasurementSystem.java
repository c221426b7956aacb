/*
 * ORMLite lookup entity of an id and a system name.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.MeasurementSystemDaoImpl;

import java.io.Serializable;

/**
 * Lookup row for a unit system (imperial, metrical).
 */
@DatabaseTable(daoClass=MeasurementSystemDaoImpl.class)
public class MeasurementSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column name of system, for use in query builders.
	 */
	public static final String SYSTEM = "system";

	/**
	 * Database-generated on create; 0 marks an object not yet stored.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=SYSTEM)
	private String system;

	/**
	 * Required by ORMLite to instantiate rows.
	 */
	public MeasurementSystem() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	@Override
	public String toString() {
		return "MeasurementSystem{id=" + id + ", system='" + system + "'}";
	}
}
