package com.evtevex.mymedela.communication;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The process-wide cookie handler: keeps the session cookies that the server sets (CAS and Hybris
 * sign-in) and sends them back with later requests.
 */
public class CookieStore extends CookieManager {

    public CookieStore() {
        super(null, CookiePolicy.ACCEPT_ALL);
    }
}
