/*
 * Bundles the four sign-up values, set once in the constructor; no method reads or changes them
 * afterwards.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class SignupRequestJson implements Serializable {

	private static final long serialVersionUID = 2896232101776435130L;

	private String email;

	private String password;

	private String market;

	private String name;

	public SignupRequestJson(String email, String password, String market, String name) {
		this.email = email;
		this.password = password;
		this.market = market;
		this.name = name;
	}
}
