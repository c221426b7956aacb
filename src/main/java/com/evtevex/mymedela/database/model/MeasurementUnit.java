/*
 * MeasurementUnit is an ORMLite row holding one unit string. Baby refers to it by foreign key for
 * its birth weight and birth height units and loads it automatically when queried.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.MeasurementUnitDaoImpl;

import java.io.Serializable;

@DatabaseTable(daoClass=MeasurementUnitDaoImpl.class)
public class MeasurementUnit implements Serializable {

	private static final long serialVersionUID = 5554017066797338336L;

	public static final String OZ = "oz";
	public static final String ML = "ml";
	public static final String INCH = "inch";
	public static final String MM = "mm";
	public static final String GRAM = "gram";
	public static final String UNIT = "unit";
	
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField(columnName=UNIT)
	private String unit;

	public MeasurementUnit() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		// getName gives the fully qualified class name, so a row with id 2 and unit "ml" prints as
		// com.evtevex.mymedela.database.model.MeasurementUnit{id=2, unit='ml'}.
		return MeasurementUnit.class.getName() + "{" +
				"id=" + id +
				", unit='" + unit + '\'' +
				'}';
	}
}
