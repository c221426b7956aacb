/*
 * Holds an error flag and its message; the class only reads them, and nothing in it writes either
 * field.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class CasErrorStatusJson implements Serializable {

	private static final long serialVersionUID = -2733286532530513877L;

	private boolean error;

	private String message;

	public boolean isError() {
		return error;
	}

	public String getMessage() {
		return message;
	}
}
