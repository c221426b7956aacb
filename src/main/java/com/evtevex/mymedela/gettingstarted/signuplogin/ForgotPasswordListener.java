package com.evtevex.mymedela.gettingstarted.signuplogin;

/** Told when the user confirms that the reset mail for the typed address should go out. */
public interface ForgotPasswordListener {

    void onForgotPassword();
}
