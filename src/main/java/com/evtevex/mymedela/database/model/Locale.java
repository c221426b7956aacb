/*
 * ORMLite entity of one locale string, tied to its Market through the market_id column.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.LocaleDaoImpl;

import java.io.Serializable;

/**
 * A locale a market offers, in the "de_CH" form.
 */
@DatabaseTable(daoClass=LocaleDaoImpl.class)
public class Locale implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String LOCALE = "locale";
	public static final String MARKET = "market_id";

	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=LOCALE)
	private String locale;

	/**
	 * Stored as the market's id only; reading a Locale gives a Market with its id set and its
	 * other fields empty, since no auto-refresh is asked for.
	 */
	@DatabaseField(foreign=true, columnName=MARKET)
	private Market market;

	public Locale() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public Market getMarket() {
		return market;
	}

	public void setMarket(Market market) {
		this.market = market;
	}

	@Override
	public String toString() {
		// Omits the market, so only the row's own columns print.
		return "Locale{id=" + id + ", locale='" + locale + "'}";
	}
}
