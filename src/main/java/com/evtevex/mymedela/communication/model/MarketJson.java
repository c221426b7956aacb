/*
 * Serializable description of one market: site, market code, two links, a CAS URL and the locales
 * the market offers.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;

public class MarketJson implements Serializable {

	private static final long serialVersionUID = 6557781370193002831L;

	private String site;

	/**
	 * Plain string code for the market.
	 */
	private String market;

	private String shopLink;

	private String myProductsLink;

	/**
	 * Stored per market, independent of GlobalConfigJson's top-level casUrl.
	 */
	private String casUrl;

	/**
	 * Stays null until set; an empty list and null are kept distinct.
	 */
	private List<String> availableLocales;

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getShopLink() {
		return shopLink;
	}

	public void setShopLink(String shopLink) {
		this.shopLink = shopLink;
	}

	public String getMyProductsLink() {
		return myProductsLink;
	}

	public void setMyProductsLink(String myProductsLink) {
		this.myProductsLink = myProductsLink;
	}

	public String getCasUrl() {
		return casUrl;
	}

	public void setCasUrl(String casUrl) {
		this.casUrl = casUrl;
	}

	public List<String> getAvailableLocales() {
		return availableLocales;
	}

	public void setAvailableLocales(List<String> availableLocales) {
		this.availableLocales = availableLocales;
	}

	@Override
	public String toString() {
		// Prints all six fields with string values quoted; the locale list prints through its own
		// toString.
		return "MarketJson{" +
				"site='" + site + '\'' +
				", market='" + market + '\'' +
				", shopLink='" + shopLink + '\'' +
				", myProductsLink='" + myProductsLink + '\'' +
				", casUrl='" + casUrl + '\'' +
				", availableLocales=" + availableLocales +
				'}';
	}
}
