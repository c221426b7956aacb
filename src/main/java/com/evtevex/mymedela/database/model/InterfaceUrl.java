/*
 * ORMLite entity pairing a key with a URL, linked to one GlobalConfig row through its id column.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.InterfaceUrlDaoImpl;

import java.io.Serializable;

/**
 * Service URL of the global config, stored under its key (the server's interface name).
 */
@DatabaseTable(daoClass=InterfaceUrlDaoImpl.class)
public class InterfaceUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names for key, url and the foreign config id, so queries can name columns without
	 * repeating the strings.
	 */
	public static final String KEY = "key";
	public static final String URL = "url";
	public static final String GLOBAL_CONFIG = "globalConfig_id";

	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField(columnName=KEY)
	private String key;

	@DatabaseField(columnName=URL)
	private String url;

	/**
	 * Foreign without auto-refresh: only the config's id column is stored, and a loaded row gets a
	 * GlobalConfig with just its id set until it is refreshed.
	 */
	@DatabaseField(foreign=true, columnName=GLOBAL_CONFIG)
	private GlobalConfig globalConfig;

	public InterfaceUrl() {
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	public void setGlobalConfig(GlobalConfig globalConfig) {
		this.globalConfig = globalConfig;
	}

	@Override
	public String toString() {
		// Leaves out globalConfig, so printing never touches the linked config.
		return "InterfaceUrl{id=" + id + ", key='" + key + "', url='" + url + "'}";
	}
}
