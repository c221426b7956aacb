/*
 * Wraps a CasResetPasswordJson under the single key status.
 */
package com.evtevex.mymedela.communication.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class CasResetPasswordStatusJson implements Serializable {

	private static final long serialVersionUID = -8560573826104667777L;

	private CasResetPasswordJson status;

	public CasResetPasswordJson getStatus() {
		return status;
	}

	public void setStatus(CasResetPasswordJson status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Nested status is serialized by the same Gson call, so its fields appear inside the
		// printed JSON.
		return CasResetPasswordStatusJson.class.getSimpleName() + new Gson().toJson(this);
	}
}
