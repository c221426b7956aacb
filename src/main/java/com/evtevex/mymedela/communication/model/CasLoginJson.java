/*
 * Result of a login call: a ticket string in ST, or an error status when no ticket was issued.
 */
package com.evtevex.mymedela.communication.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class CasLoginJson implements Serializable {

	private static final long serialVersionUID = -2187967263302631137L;

	private String ST;

	private CasErrorStatusJson status;

	public String getST() {
		return ST;
	}

	public void setST(String st) {
		this.ST = st;
	}

	public CasErrorStatusJson getStatus() {
		return status;
	}

	public void setStatus(CasErrorStatusJson status) {
		this.status = status;
	}

	/**
	 * True only when there is no ticket and a status is present that reports an error. ST null
	 * with status null gives false, and any non-null ST gives false even if status is an error.
	 */
	public boolean isFailedLoginAttempt() {
		return (this.ST == null && this.status != null && this.status.isError());
	}

	@Override
	public String toString() {
		// Gson uses field names as keys and leaves out null fields by default, so an empty
		// instance prints as CasLoginJson{}.
		return CasLoginJson.class.getSimpleName() + new Gson().toJson(this);
	}
}
