package com.evtevex.mymedela.more;

import android.app.Activity;
import android.content.Intent;

/**
 * An entry of a more-tab list: its title and the screen it opens (none for an entry that only
 * shows its title).
 */
public abstract class MoreItem {

    protected final Activity activity;

    private final Class<? extends Activity> screen;

    protected MoreItem(Activity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    public abstract String getTitle();

    public void open() {
        if (screen != null) {
            activity.startActivity(new Intent(activity, screen));
        }
    }
}
