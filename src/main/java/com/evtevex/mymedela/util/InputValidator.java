package com.evtevex.mymedela.util;

import android.util.Patterns;

/**
 * Checks what the user types into the sign-up, login and password forms.
 */
public final class InputValidator {

    /** The shortest password the backend accepts. */
    private static final int MIN_PASSWORD_LENGTH = 6;

    private InputValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
