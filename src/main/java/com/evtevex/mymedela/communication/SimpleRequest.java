package com.evtevex.mymedela.communication;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * GET whose reply is plain text (Hybris login and logout, teaser dismissal).
 */
public class SimpleRequest extends StringRequest {

    public SimpleRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        setShouldCache(false);
    }
}
