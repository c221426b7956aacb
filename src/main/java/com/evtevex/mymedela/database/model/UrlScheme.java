/*
 * ORMLite entity pairing a key with a URL scheme string, linked to one GlobalConfig row by its id.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.UrlSchemeDaoImpl;

import java.io.Serializable;

/**
 * URL scheme of the global config, stored under its key.
 */
@DatabaseTable(daoClass=UrlSchemeDaoImpl.class)
public class UrlScheme implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names; KEY and GLOBAL_CONFIG match those of InterfaceUrl and WebSnippletUrl, so the
	 * three tables can be queried the same way.
	 */
	public static final String KEY = "key";
	public static final String URL_SCHEME = "urlScheme";
	public static final String GLOBAL_CONFIG = "globalConfig_id";

	/**
	 * Database-generated local id, separate from the key text.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=KEY)
	private String key;

	@DatabaseField(columnName=URL_SCHEME)
	private String urlScheme;

	/**
	 * Foreign key only; a loaded row has a GlobalConfig with nothing but its id until it is
	 * refreshed.
	 */
	@DatabaseField(foreign=true, columnName=GLOBAL_CONFIG)
	private GlobalConfig globalConfig;

	public UrlScheme() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrlScheme() {
		return urlScheme;
	}

	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}

	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	public void setGlobalConfig(GlobalConfig globalConfig) {
		this.globalConfig = globalConfig;
	}

	@Override
	public String toString() {
		// Leaves out the config link, e.g. UrlScheme{id=2, key='k', urlScheme='null'} when no
		// scheme is set.
		return "UrlScheme{id=" + id + ", key='" + key + "', urlScheme='" + urlScheme + "'}";
	}
}
