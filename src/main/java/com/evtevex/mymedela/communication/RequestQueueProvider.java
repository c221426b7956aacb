package com.evtevex.mymedela.communication;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue per application (the sign-in's session cookies are kept by the process-wide
 * CookieStore that the application installs).
 */
public final class RequestQueueProvider {

    private static RequestQueueProvider instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        this.context = context;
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
