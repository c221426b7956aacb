/*
 * Client stores a units string, a market string and an analytics opt-out flag for a Mother as one
 * ORMLite row. It links to the Mother by id and to an UploadState that is loaded on query, and it
 * offers accessors without validation.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.ClientDaoImpl;

import java.io.Serializable;

@DatabaseTable(daoClass=ClientDaoImpl.class)
public class Client implements Serializable {

	private static final long serialVersionUID = -3685442812604240335L;

	public static final String UNITS = "units";
	public static final String ANALYTICS_OPTOUT = "analyticsOptout";
	public static final String MARKET = "market";
	public static final String MOTHER = "mother_id";
	public static final String UPLOAD_STATE = "uploadState_id";
	
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField(columnName=UNITS)
	private String units;
	
	/**
	 * A primitive boolean, so it is false on a new Client and can never be null, unlike the boxed
	 * flags in ChecklistItem.
	 */
	@DatabaseField(columnName=ANALYTICS_OPTOUT)
	private boolean analyticsOptout;
	
	/**
	 * A free string rather than a foreign key to the Market table, so nothing ties it to an
	 * existing Market row.
	 */
	@DatabaseField(columnName=MARKET)
	private String market;
	
	@DatabaseField(foreign=true, columnName=MOTHER)
	private Mother mother;
	
	/**
	 * foreignAutoRefresh loads the full UploadState each time a Client is queried.
	 */
	@DatabaseField(foreign=true, columnName=UPLOAD_STATE, foreignAutoRefresh=true)
	private UploadState uploadState;
	
	public Client() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public boolean isAnalyticsOptout() {
		return analyticsOptout;
	}

	public void setAnalyticsOptout(boolean analyticsOptout) {
		this.analyticsOptout = analyticsOptout;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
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
		return "Client{" +
				"id=" + id +
				", units='" + units + '\'' +
				", analyticsOptout=" + analyticsOptout +
				", market='" + market + '\'' +
				", mother=" + mother +
				", uploadState=" + uploadState +
				'}';
	}
}
