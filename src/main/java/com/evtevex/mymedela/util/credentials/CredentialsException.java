package com.evtevex.mymedela.util.credentials;

/**
 * No credentials are stored (nobody is signed in).
 */
public class CredentialsException extends Exception {

    public CredentialsException(String message) {
        super(message);
    }
}
