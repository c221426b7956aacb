/*
 * Loads, saves and clears the username in the shared preferences that ActivityHelper supplies;
 * load throws CredentialsException when no username is stored.
 */
package com.evtevex.mymedela.util.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtevex.mymedela.ActivityHelper;

/**
 * Keeps the signed-in user's name in the ActivityHelper's preferences; the password is not kept.
 */
public class CredentialsLoader {

    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    private final SharedPreferences preferences;

    public CredentialsLoader(Context context, ActivityHelper activityHelper) {
        this.preferences = activityHelper.getSharedPreferences();
    }

    public Credentials load() throws CredentialsException {
        String username = preferences.getString(USERNAME, null);
        // A missing username counts as signed out, whatever the password key holds.
        if (username == null) {
            throw new CredentialsException("No credentials stored");
        }
        // save and clear both remove the password key, so after either call the loaded password is
        // null.
        return new Credentials(username, preferences.getString(PASSWORD, null));
    }

    public void save(Credentials credentials) {
        // Only the username is written, and the same edit drops any stored password; apply writes
        // asynchronously.
        preferences.edit().putString(USERNAME, credentials.getUsername()).remove(PASSWORD).apply();
    }

    public void clear() {
        preferences.edit().remove(USERNAME).remove(PASSWORD).apply();
    }
}
