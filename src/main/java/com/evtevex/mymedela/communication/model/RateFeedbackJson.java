/*
 * Collects a rating with its text, locale, app version and the system and device it came from,
 * filled through setters; only the timestamp can be read back.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class RateFeedbackJson implements Serializable {

	private static final long serialVersionUID = -1380946407390581640L;

	private String locale;

	private String text;

	/**
	 * Kept as a string, so whoever sets it picks its format.
	 */
	private String timeStamp;

	/**
	 * Primitive, so a rating never set reads 0 rather than null.
	 */
	private int rating;

	private String appVersion;

	private String os;

	private String osVersion;

	private String device;

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
