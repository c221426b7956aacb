/*
 * Compresses a downloaded baby picture to JPEG in the app's internal files directory, then has
 * PersistenceService_ point that baby at the file. One listener serves exactly one baby, fixed by
 * its id.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.database.PersistenceService_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a downloaded baby picture to the app's files and points the baby at it.
 */
public class DownloadBabyPictureListener extends BroadcastingListener implements Response.Listener<Bitmap>,
        Response.ErrorListener {

    private final String babyId;

    public DownloadBabyPictureListener(Context context, String babyId) {
        super(context);
        this.babyId = babyId;
    }

    @Override
    public void onResponse(Bitmap picture) {
        // The file name depends only on the baby id, so each new download overwrites the old file;
        // for example, id 7 always gives baby_7.jpg.
        File file = new File(context.getFilesDir(), "baby_" + babyId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture is written as JPEG at quality 90 of 100.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not store the picture of baby " + babyId, e);
            // Returning here skips the database update, so the baby is not pointed at a file that
            // failed to write.
            return;
        }
        PersistenceService_.intent(context).updateBabyPicture(babyId, file.getAbsolutePath()).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed download is logged at info level only, and the baby keeps whatever picture it
        // had.
        Log.i(TAG, "No picture for baby " + babyId, error);
    }
}
