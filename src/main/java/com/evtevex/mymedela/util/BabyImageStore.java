package com.evtevex.mymedela.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtevex.mymedela.database.model.Baby;

/**
 * Holds the picture of the baby shown in the app bar, decoded once from the baby's picture file.
 */
public final class BabyImageStore {

    private static String picturePath;
    private static Bitmap image;

    private BabyImageStore() {
    }

    public static synchronized void setImage(Context context, Baby baby) {
        picturePath = baby != null ? baby.getPicture() : null;
        refresh();
    }

    /** Decodes the held picture file again (after it was replaced). */
    public static synchronized void refresh() {
        image = picturePath != null ? BitmapFactory.decodeFile(picturePath) : null;
    }

    public static synchronized Bitmap getImage() {
        return image;
    }
}
