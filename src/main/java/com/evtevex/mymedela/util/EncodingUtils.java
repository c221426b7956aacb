package com.evtevex.mymedela.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * URL-encodes a query value as UTF-8; null stays null, and so does a value that cannot be
     * encoded.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
