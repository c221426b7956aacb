/*
 * Serializable configuration snapshot. It holds a deprecation flag for the client version, several
 * base URLs, maps of named URLs and URL schemes, and the list of markets.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GlobalConfigJson implements Serializable {

	private static final long serialVersionUID = -8230720766040976348L;

	/**
	 * Primitive boolean, defaulting to false when never set.
	 */
	private boolean clientVersionDeprecated;

	private String casUrl;

	private String hybrisLoginUrl;

	private String hybrisLogoutUrl;

	private String interfaceBaseUrl;

	/**
	 * Named URLs as a string-to-string map; the map is stored and returned as the same instance,
	 * with no defensive copy here.
	 */
	private Map<String, String> interfaceUrls;

	private String webSnippletsBaseUrl;

	private Map<String, String> webSnippletsUrls;

	/**
	 * Another string-to-string map, kept separate from the URL maps.
	 */
	private Map<String, String> urlSchemes;

	/**
	 * One MarketJson per market; each market carries its own casUrl next to the top-level one.
	 */
	private List<MarketJson> markets;

	public boolean isClientVersionDeprecated() {
		return this.clientVersionDeprecated;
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

	public Map<String, String> getInterfaceUrls() {
		return interfaceUrls;
	}

	public void setInterfaceUrls(Map<String, String> interfaceUrls) {
		this.interfaceUrls = interfaceUrls;
	}

	public String getWebSnippletsBaseUrl() {
		return webSnippletsBaseUrl;
	}

	/**
	 * The parameter is named webSnippletsUrl but sets webSnippletsBaseUrl; the map of snippet URLs
	 * is only changed through setWebSnippletsUrls.
	 */
	public void setWebSnippletsBaseUrl(String webSnippletsUrl) {
		this.webSnippletsBaseUrl = webSnippletsUrl;
	}

	public Map<String, String> getWebSnippletsUrls() {
		return webSnippletsUrls;
	}

	public void setWebSnippletsUrls(Map<String, String> webSnippletsUrls) {
		this.webSnippletsUrls = webSnippletsUrls;
	}

	public Map<String, String> getUrlSchemes() {
		return urlSchemes;
	}

	public void setUrlSchemes(Map<String, String> urlSchemes) {
		this.urlSchemes = urlSchemes;
	}

	public List<MarketJson> getMarkets() {
		return markets;
	}

	public void setMarkets(List<MarketJson> markets) {
		this.markets = markets;
	}

	@Override
	public String toString() {
		// Prints every field, including the maps and each market through MarketJson's toString.
		return "GlobalConfigJson{" +
				"clientVersionDeprecated=" + clientVersionDeprecated +
				", casUrl='" + casUrl + '\'' +
				", hybrisLoginUrl='" + hybrisLoginUrl + '\'' +
				", hybrisLogoutUrl='" + hybrisLogoutUrl + '\'' +
				", interfaceBaseUrl='" + interfaceBaseUrl + '\'' +
				", interfaceUrls=" + interfaceUrls +
				", webSnippletsBaseUrl='" + webSnippletsBaseUrl + '\'' +
				", webSnippletsUrls=" + webSnippletsUrls +
				", urlSchemes=" + urlSchemes +
				", markets=" + markets +
				'}';
	}
}
