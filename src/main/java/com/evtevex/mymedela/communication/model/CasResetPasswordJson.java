/*
 * Outcome of a password reset or forgotten-password request: two optional flags and a message.
 */
package com.evtevex.mymedela.communication.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class CasResetPasswordJson implements Serializable {

	private static final long serialVersionUID = -4680060310867195786L;

	/**
	 * Boxed Boolean so an absent value stays null, distinct from false.
	 */
	private Boolean resetedPassword;

	private Boolean passwordForgotten;

	private String message;

	/**
	 * Returns the boxed value as is. A caller that unboxes it, for example in an if condition,
	 * throws NullPointerException when the flag was never set.
	 */
	public Boolean isResetedPassword() {
		return resetedPassword;
	}

	public void setResetedPassword(Boolean resetedPassword) {
		this.resetedPassword = resetedPassword;
	}

	public Boolean isPasswordForgotten() {
		return passwordForgotten;
	}

	public void setPasswordForgotten(Boolean passwordForgotten) {
		this.passwordForgotten = passwordForgotten;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Gson skips null fields by default, so only the flags and message that are present appear
		// in the output.
		return CasResetPasswordJson.class.getSimpleName() + new Gson().toJson(this);
	}
}
