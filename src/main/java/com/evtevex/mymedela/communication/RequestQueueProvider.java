package com.evtevex.mymedela.communication;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * One Volley queue per application. The backend keeps the sign-in as a session cookie, so a cookie
 * handler is installed when the application has not set one.
 */
public final class RequestQueueProvider {

    private static RequestQueueProvider instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        this.context = context;
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized RequestQueueProvider getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new RequestQueueProvider(applicationContext);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
