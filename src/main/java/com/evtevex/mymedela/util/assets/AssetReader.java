/*
 * Reads a whole asset into memory in 4 KB chunks and decodes it as UTF-8. Any read failure is
 * logged and becomes an empty string, so callers cannot tell a missing file from an empty one.
 */
package com.evtevex.mymedela.util.assets;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets (UTF-8).
 */
public class AssetReader {

    private static final String TAG = AssetReader.class.getName();

    private final AssetManager assets;

    public AssetReader(AssetManager assets) {
        this.assets = assets;
    }

    /** The file's text, or "" when it cannot be read. */
    public String readAsset(String path) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop stops at any value that is
            // not positive.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding runs only after all bytes are collected, so a multi-byte character split
            // across two chunks still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Could not read asset " + path, e);
            return "";
        }
    }
}
