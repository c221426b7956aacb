/*
 * Immutable pair of a username and a password, both set once in the constructor; nothing here
 * rejects null for either.
 */
package com.evtevex.mymedela.util.credentials;

/**
 * The signed-in user's email address (username) and password.
 */
public class Credentials {

    private final String username;
    private final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
