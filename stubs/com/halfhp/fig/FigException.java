package com.halfhp.fig;

/**
 * Stand-in for figlib's FigException (com.halfhp.fig:figlib, not served; Androidplot's Plot
 * catches it around Fig.configure).
 */
public class FigException extends Exception {

    public FigException(String message, Throwable cause) {
        super(message, cause);
    }
}
