package com.evtevex.mymedela.more.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A baby of the baby list: its name and picture; a click opens it for editing.
 */
public class BabyItem {

    final String id;
    final String name;
    final Bitmap image;

    public BabyItem(String id, String name, Bitmap image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * Opens this baby's detail screen; it may be deleted only while the list holds another baby.
     */
    public void handleClick(Activity activity, int babyCount) {
        Intent intent = new Intent(activity, BabyDetailActivity_.class);
        intent.putExtra("com.evtevex.mymedela.more.profile.EXTRA_BABY_ID", id);
        intent.putExtra("com.evtevex.mymedela.more.profile.EXTRA_BABY_DELETE_MODE_ENABLED", babyCount > 1);
        activity.startActivity(intent);
    }
}
