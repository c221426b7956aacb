/*
 * Baby maps one row of an ORMLite table: each @DatabaseField is a column named by the string
 * constants, and the class holds only accessors, a null-guarded height setter and a debug string.
 * Mother, UploadState and MeasurementUnit are stored as foreign keys, so a row keeps their ids
 * rather than copies. The unit and upload-state links are loaded in full on query, while the
 * mother link carries only its id.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.BabyDaoImpl;

import java.io.Serializable;

/**
 * daoClass makes ORMLite's DaoManager build BabyDaoImpl for this entity; no tableName is given, so
 * the table name is derived from the class name.
 */
@DatabaseTable(daoClass=BabyDaoImpl.class)
public class Baby implements Serializable {

	private static final long serialVersionUID = -2942050192218675718L;
	
	public static final String MOTHER = "mother_id";
	public static final String NAME = "name";
	public static final String UPLOAD_STATE = "uploadState_id";
	public static final String PICTURE = "picture";
	public static final String PICTURE_UPLOAD_STATE = "picture_uploadState_id";
	public static final String BIRTH_WEIGHT_QUANTITY = "birth_weight_quantity";
	public static final String BIRTH_WEIGHT_UNIT = "birth_weight_unit_id";
	public static final String BIRTH_HEIGHT_QUANTITY = "birth_height_quantity";
	public static final String BIRTH_HEIGHT_UNIT = "birth_height_unit_id";
	public static final String BABY_ID = "babyId";
	
	/**
	 * The database assigns this on insert; a new Baby keeps 0 until ORMLite creates the row and
	 * writes the generated key back.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	
	/**
	 * Without foreignAutoRefresh, a queried Baby gets a Mother with only its id set; the rest of
	 * the Mother stays unset until it is refreshed through its own DAO.
	 */
	@DatabaseField(foreign=true, columnName=MOTHER)
	private Mother mother;

	@DatabaseField(columnName=NAME)
	private String name;

	@DatabaseField(columnName=BABY_ID)
	private String babyId;
	
	/**
	 * foreignAutoRefresh makes ORMLite load the whole UploadState row each time a Baby is read,
	 * which costs an extra query per link.
	 */
	@DatabaseField(foreign=true, columnName=UPLOAD_STATE, foreignAutoRefresh=true)
	private UploadState uploadState;
	
	@DatabaseField(columnName=PICTURE)
	private String picture;

	@DatabaseField(foreign=true, columnName=PICTURE_UPLOAD_STATE, foreignAutoRefresh=true)
	private UploadState pictureUploadState;
	
	/**
	 * Boxed, so a weight that is not known is stored as SQL NULL rather than 0.0.
	 */
	@DatabaseField(columnName=BIRTH_WEIGHT_QUANTITY)
	private Double birthWeightQuantity;

	@DatabaseField(foreign=true, columnName=BIRTH_WEIGHT_UNIT, foreignAutoRefresh=true)
	private MeasurementUnit birthWeightUnit;

	@DatabaseField(columnName=BIRTH_HEIGHT_QUANTITY)
	private Double birthHeightQuantity;
	
	@DatabaseField(foreign=true, columnName=BIRTH_HEIGHT_UNIT, foreignAutoRefresh=true)
	private MeasurementUnit birthHeightUnit;

	/**
	 * ORMLite creates rows through this no-argument constructor, so it must stay even if other
	 * constructors are added.
	 */
	public Baby() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Mother getMother() {
		return mother;
	}

	public void setMother(Mother mother) {
		this.mother = mother;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getBabyId() {
		return babyId;
	}

	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}

	public UploadState getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadState uploadState) {
		this.uploadState = uploadState;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Double getBirthWeightQuantity() {
		return birthWeightQuantity;
	}
	
	public void setBirthWeightQuantity(Double birthWeightQuantity) {
		this.birthWeightQuantity = birthWeightQuantity;
	}
	
	public MeasurementUnit getBirthWeightUnit() {
		return birthWeightUnit;
	}
	
	public void setBirthWeightUnit(MeasurementUnit birthWeightUnit) {
		this.birthWeightUnit = birthWeightUnit;
	}
	
	public Double getBirthHeightQuantity() {
		return birthHeightQuantity;
	}

	/**
	 * A null argument keeps the previous height, so this setter cannot clear it: after
	 * setBirthHeightQuantity(50.0) and then setBirthHeightQuantity(null), the getter still returns
	 * 50.0. The weight setter, by contrast, accepts null.
	 */
	public void setBirthHeightQuantity(Double birthHeightQuantity) {
		if (birthHeightQuantity != null) {
			this.birthHeightQuantity = birthHeightQuantity;
		}
	}

	public MeasurementUnit getBirthHeightUnit() {
		return birthHeightUnit;
	}

	public void setBirthHeightUnit(MeasurementUnit birthHeightUnit) {
		this.birthHeightUnit = birthHeightUnit;
	}

	public UploadState getPictureUploadState() {
		return pictureUploadState;
	}

	public void setPictureUploadState(UploadState pictureUploadState) {
		this.pictureUploadState = pictureUploadState;
	}

	@Override
	public String toString() {
		// Quantities are quoted like strings, so a weight of 3.2 prints as
		// birthWeightQuantity='3.2' and an unset weight prints as 'null'. Linked objects print
		// through their own toString.
		return "Baby{" +
				"id=" + id +
				", mother=" + mother +
				", name='" + name + '\'' +
				", babyId='" + babyId + '\'' +
				", picture='" + picture + '\'' +
				", birthWeightQuantity='" + birthWeightQuantity + '\'' +
				", birthWeightUnit=" + birthWeightUnit +
				", birthHeightQuantity='" + birthHeightQuantity + '\'' +
				", birthHeightUnit=" + birthHeightUnit +
				", pictureUploadState=" + pictureUploadState +
				", uploadState=" + uploadState + '}';
	}
}
