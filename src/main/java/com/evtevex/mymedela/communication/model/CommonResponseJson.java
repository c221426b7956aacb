package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

/**
 * Reply of the backend's write resources. Code "00" means the request was accepted.
 */
public class CommonResponseJson implements Serializable {

	private static final long serialVersionUID = 4143357290617613481L;

	private String code;

	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccessful() {
		return "00".equals(code);
	}
}
