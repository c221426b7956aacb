/*
 * Turns three local broadcasts into ChecklistDetailActivity calls. Each receiver keeps the screen
 * it was built with and ignores the intent's contents.
 */
package com.evtevex.mymedela.checklists.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * The local broadcast receivers of ChecklistDetailActivity_: each hands its broadcast to the screen.
 */

class StateChangedReceiver extends BroadcastReceiver {
    private final ChecklistDetailActivity activity;
    StateChangedReceiver(ChecklistDetailActivity activity) { this.activity = activity; }
    /**
     * reloadChecklist and the next receiver's loadChecklist are different methods, so the two
     * broadcasts are handled differently.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.reloadChecklist(); }
}

class AddedReceiver extends BroadcastReceiver {
    private final ChecklistDetailActivity activity;
    AddedReceiver(ChecklistDetailActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.loadChecklist(); }
}

class ChecklistStateReceiver extends BroadcastReceiver {
    private final ChecklistDetailActivity activity;
    ChecklistStateReceiver(ChecklistDetailActivity activity) { this.activity = activity; }
    /**
     * The clear menu item is refreshed, for example after an item is checked or unchecked.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.updateClearMenuItem(); }
}
