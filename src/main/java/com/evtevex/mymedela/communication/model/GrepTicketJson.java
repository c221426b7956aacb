/*
 * Holds a single ticket string under the field TAT.
 */
package com.evtevex.mymedela.communication.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class GrepTicketJson implements Serializable {

	private static final long serialVersionUID = -653611912991765734L;

	private String TAT;

	public String getTAT() {
		return TAT;
	}

	public void setTAT(String tat) {
		this.TAT = tat;
	}

	@Override
	public String toString() {
		// Gson writes the field under its Java name, so the output key is TAT; a null ticket
		// prints as GrepTicketJson{}.
		return GrepTicketJson.class.getSimpleName() + new Gson().toJson(this);
	}
}
