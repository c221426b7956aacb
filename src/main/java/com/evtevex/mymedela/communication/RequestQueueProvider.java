package com.evtevex.mymedela.communication;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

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
        // Built as Volley.newRequestQueue does on current Android, without its legacy Apache HTTP path.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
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
