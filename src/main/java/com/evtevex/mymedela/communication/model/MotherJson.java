/*
 * Serializable profile of the mother: name, username, timezone, two dates, a back-to-work state
 * and an upload-success flag.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class MotherJson implements Serializable {

    private static final long serialVersionUID = 6388696386091282866L;

    private String name;

    private String username;

    private String timezone;

    /**
     * Dates are held as plain strings; nothing in this class parses or checks their format, so any
     * text set here is kept as is.
     */
    private String birthDate;

    private String backToWorkDate;

    /**
     * Also a free string; no set of allowed values is enforced here.
     */
    private String backToWorkState;

    /**
     * Boxed Boolean with three states: true, false, or null when never set. Callers that unbox it
     * must handle null.
     */
    private Boolean uploadSuccessful;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBackToWorkDate() {
        return backToWorkDate;
    }

    public void setBackToWorkDate(String backToWorkDate) {
        this.backToWorkDate = backToWorkDate;
    }

    public String getBackToWorkState() {
        return backToWorkState;
    }

    public void setBackToWorkState(String backToWorkState) {
        this.backToWorkState = backToWorkState;
    }

    public Boolean getUploadSuccessful() {
        return this.uploadSuccessful;
    }

    public void setUploadSuccessful(Boolean uploadSuccessful) {
        this.uploadSuccessful = uploadSuccessful;
    }

	@Override
	public String toString() {
		// Prints every field except name, so the name never appears in this output.
		return MotherJson.class.getName() + "{" +
				", username='" + username + '\'' +
				", timezone='" + timezone + '\'' +
				", birthDate=" + birthDate +
				", backToWorkDate=" + backToWorkDate +
				", backToWorkState=" + backToWorkState +
				", uploadSuccessful=" + uploadSuccessful +
				'}';
	}
}
