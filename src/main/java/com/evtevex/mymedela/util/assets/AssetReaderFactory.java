/*
 * Wraps the context's AssetManager in a new AssetReader on each call.
 */
package com.evtevex.mymedela.util.assets;

import android.content.Context;

public final class AssetReaderFactory {

    private AssetReaderFactory() {
    }

    public static AssetReader create(Context context) {
        return new AssetReader(context.getAssets());
    }
}
