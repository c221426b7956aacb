/*
 * Market maps one row holding site, market, shop-link, product-link and casUrl strings through
 * ORMLite, and refers to a GlobalConfig by foreign key. It has only accessors and a debug string.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.MarketDaoImpl;

/**
 * DaoManager creates MarketDaoImpl for this entity, and the table name is derived from the class
 * name.
 */
@DatabaseTable(daoClass = MarketDaoImpl.class)
public class Market {

    public static final String SITE = "site";
    public static final String MARKET = "market";
    public static final String SHOPLINK = "shopLink";
    public static final String MYPRODUCTS_LINK = "myProductsLink";
    public static final String CAS_URL = "casUrl";
    public static final String GLOBAL_CONFIG = "globalConfig_id";

	/**
	 * Assigned by the database on insert; it stays 0 until the row has been created.
	 */
	@DatabaseField(generatedId=true)
    private int id;

    /**
     * With no foreignAutoRefresh, getGlobalConfig after a query returns an object with only its id
     * set; its URLs stay null and its flag false until it is refreshed through its DAO.
     */
    @DatabaseField(foreign = true, columnName = GLOBAL_CONFIG)
    private GlobalConfig globalConfig;

	@DatabaseField(columnName = SITE)
    private String site;

	@DatabaseField(columnName = MARKET)
    private String market;

	@DatabaseField(columnName = SHOPLINK)
    private String shopLink;

	@DatabaseField(columnName = MYPRODUCTS_LINK)
    private String myProductsLink;

	/**
	 * Separate from GlobalConfig.casUrl: the columns share a name but live in different tables.
	 */
	@DatabaseField(columnName = CAS_URL)
    private String casUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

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

    @Override
    public String toString() {
        // globalConfig prints through GlobalConfig.toString, which after a plain query shows its
        // id with the other fields empty, for example casUrl='null'.
        return "Market{" +
                "id=" + id +
                ", globalConfig=" + globalConfig +
                ", site='" + site + '\'' +
                ", market='" + market + '\'' +
                ", shopLink='" + shopLink + '\'' +
                ", myProductsLink='" + myProductsLink + '\'' +
                ", casUrl='" + casUrl + '\'' +
                '}';
    }
}
