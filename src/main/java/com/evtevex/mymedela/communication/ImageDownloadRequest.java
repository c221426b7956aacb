package com.evtevex.mymedela.communication;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * Image GET that sends the session cookie and always asks the server (pictures change).
 */
public class ImageDownloadRequest extends ImageRequest {

    public ImageDownloadRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
        setShouldCache(false);
    }
}
