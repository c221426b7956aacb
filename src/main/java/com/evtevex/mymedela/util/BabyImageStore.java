package com.evtevex.mymedela.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.live.R;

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

    /** Shows the held picture as the menu item's icon, or the plain baby icon while there is none. */
    public static synchronized void applyToMenuItem(MenuItem item, Context context) {
        if (item != null) {
            item.setIcon(image != null ? new BitmapDrawable(context.getResources(), image)
                    : context.getResources().getDrawable(R.drawable.ic_menu_select_baby));
        }
    }

    public static void loadIntoMenuItem(Context context, MenuItem item) {
        refresh();
        applyToMenuItem(item, context);
    }
}
