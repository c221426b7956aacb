/*
 * Turns four local broadcasts into MainActivity calls. Each receiver keeps the screen it was built
 * with and turns any intent into one call on it. Only the shop receiver passes the intent on; the
 * others ignore its extras.
 */
package com.evtevex.mymedela;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * The local broadcast receivers of MainActivity_: each hands its broadcast to the screen.
 */

class MyPageNotificationsReceiver extends BroadcastReceiver {
    /**
     * A strong reference to the registering screen, held for as long as the receiver is
     * referenced.
     */
    private final MainActivity activity;
    MyPageNotificationsReceiver(MainActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.resetTabLayout(); }
}

class ShopInBrowserReceiver extends BroadcastReceiver {
    private final MainActivity activity;
    ShopInBrowserReceiver(MainActivity activity) { this.activity = activity; }
    /**
     * The whole intent goes on, so openShopUrl reads whatever extras the sender put in.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.openShopUrl(intent); }
}

class TrackingStateReceiver extends BroadcastReceiver {
    private final MainActivity activity;
    TrackingStateReceiver(MainActivity activity) { this.activity = activity; }
    /**
     * Any tracking broadcast leads only to a redraw of the tab indicator.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.updateTabIndicator(); }
}

class MotherUpdatedReceiver extends BroadcastReceiver {
    private final MainActivity activity;
    MotherUpdatedReceiver(MainActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.refreshTabs(); }
}
