/*
 * ORMLite entity of a time slice kept locally: the server's id string, start and end dates, a URL
 * and a label, tied to a Mother and carrying an UploadState. Its dates are Date objects, unlike
 * the string dates of TimeSliceJson, so turning one into the other means parsing those strings.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.TimeSliceDaoImpl;

import java.io.Serializable;
import java.util.Date;

/**
 * A period of the mother's pregnancy or her baby's life, with the URL of the my-page content for it.
 */
@DatabaseTable(daoClass=TimeSliceDaoImpl.class)
public class TimeSlice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names for query code; MOTHER and UPLOAD_STATE are the two foreign key columns.
	 */
	public static final String TIME_SLICE_ID = "timeSliceId";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String URL = "url";
	public static final String LABEL = "label";
	public static final String MOTHER = "mother_id";
	public static final String UPLOAD_STATE = "uploadState_id";

	/**
	 * Local row id from the database; the server's own id goes into timeSliceId.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=TIME_SLICE_ID)
	private String timeSliceId;

	@DatabaseField(columnName=START_DATE)
	private Date startDate;

	@DatabaseField(columnName=END_DATE)
	private Date endDate;

	@DatabaseField(columnName=URL)
	private String url;

	@DatabaseField(columnName=LABEL)
	private String label;

	/**
	 * Only the mother's id is kept; a read leaves the other Mother fields empty.
	 */
	@DatabaseField(foreign=true, columnName=MOTHER)
	private Mother mother;

	/**
	 * Loaded in full on each read, so the slice's sync state can be checked right away.
	 */
	@DatabaseField(foreign=true, columnName=UPLOAD_STATE, foreignAutoRefresh=true)
	private UploadState uploadState;

	public TimeSlice() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTimeSliceId() {
		return timeSliceId;
	}

	public void setTimeSliceId(String timeSliceId) {
		this.timeSliceId = timeSliceId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Mother getMother() {
		return mother;
	}

	public void setMother(Mother mother) {
		this.mother = mother;
	}

	public UploadState getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadState uploadState) {
		this.uploadState = uploadState;
	}

	@Override
	public String toString() {
		// Mother and upload state are left out; dates print in Date's default form, and a missing
		// one as null.
		return "TimeSlice{id=" + id + ", timeSliceId='" + timeSliceId + "', startDate=" + startDate
				+ ", endDate=" + endDate + ", url='" + url + "', label='" + label + "'}";
	}
}
