/*
 * GlobalConfig keeps a version-deprecation flag and several base and login/logout URL strings in a
 * single ORMLite-mapped row. Market rows point at a GlobalConfig through a foreign key, so any
 * number of markets share these values by id. Unlike Baby, Client and MeasurementUnit, it does not
 * implement Serializable.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.GlobalConfigDaoImpl;

/**
 * DaoManager creates GlobalConfigDaoImpl for this entity; the table name is derived from the class
 * name.
 */
@DatabaseTable(daoClass = GlobalConfigDaoImpl.class)
public class GlobalConfig {

	/**
	 * Each constant's value is the column name. Renaming a constant leaves the schema untouched,
	 * but changing its value changes the column that ORMLite reads and writes.
	 */
	public static final String CLIENT_VERSION_DEPRECATED = "clientVersionDeprecated";
	public static final String CAS_URL = "casUrl";
	public static final String HYBRIS_LOGIN_URL = "hybrisLoginUrl";
	public static final String HYBRIS_LOGOUT_URL = "hybrisLogoutUrl";
	public static final String INTERFACE_BASE_URL = "interfaceBaseUrl";
	public static final String WEBSNIPPLETS_BASE_URL = "webSnippletsBaseUrl";

	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * A primitive boolean, so it is false on a new instance and is never null.
	 */
	@DatabaseField(columnName = CLIENT_VERSION_DEPRECATED)
	private boolean clientVersionDeprecated;

	/**
	 * Market also has a casUrl column. The two are stored in separate tables, and nothing in this
	 * class keeps them in step.
	 */
	@DatabaseField(columnName = CAS_URL)
	private String casUrl;

	@DatabaseField(columnName = HYBRIS_LOGIN_URL)
	private String hybrisLoginUrl;

	@DatabaseField(columnName = HYBRIS_LOGOUT_URL)
	private String hybrisLogoutUrl;

	@DatabaseField(columnName = INTERFACE_BASE_URL)
	private String interfaceBaseUrl;

	@DatabaseField(columnName = WEBSNIPPLETS_BASE_URL)
	private String webSnippletsBaseUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isClientVersionDeprecated() {
		return clientVersionDeprecated;
	}

	public void setClientVersionDeprecated(boolean clientVersionDeprecated) {
		this.clientVersionDeprecated = clientVersionDeprecated;
	}

	public String getCasUrl() {
		return casUrl;
	}

	public void setCasUrl(String casUrl) {
		this.casUrl = casUrl;
	}

	public String getHybrisLoginUrl() {
		return hybrisLoginUrl;
	}

	public void setHybrisLoginUrl(String hybrisLoginUrl) {
		this.hybrisLoginUrl = hybrisLoginUrl;
	}

	public String getHybrisLogoutUrl() {
		return hybrisLogoutUrl;
	}

	public void setHybrisLogoutUrl(String hybrisLogoutUrl) {
		this.hybrisLogoutUrl = hybrisLogoutUrl;
	}

	public String getInterfaceBaseUrl() {
		return interfaceBaseUrl;
	}

	public void setInterfaceBaseUrl(String interfaceBaseUrl) {
		this.interfaceBaseUrl = interfaceBaseUrl;
	}

	public String getWebSnippletsBaseUrl() {
		return webSnippletsBaseUrl;
	}

	public void setWebSnippletsBaseUrl(String webSnippletsBaseUrl) {
		this.webSnippletsBaseUrl = webSnippletsBaseUrl;
	}

	@Override
	public String toString() {
		return "GlobalConfig{" +
				"id=" + id +
				", clientVersionDeprecated=" + clientVersionDeprecated +
				", casUrl='" + casUrl + '\'' +
				", hybrisLoginUrl='" + hybrisLoginUrl + '\'' +
				", hybrisLogoutUrl='" + hybrisLogoutUrl + '\'' +
				", interfaceBaseUrl='" + interfaceBaseUrl + '\'' +
				", webSnippletsBaseUrl='" + webSnippletsBaseUrl + '\'' +
				'}';
	}
}
