// Stand-in for com.google.android.gms:play-services-wearable (needs Google Play services on a device):
// the Wearable message API, carrying messages in this process between the watch app and the
// stand-in phone node (standin.phone.PhoneNode).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;

import java.util.List;

public abstract class WearableListenerService extends Service {
    public static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * What Play services does on a device: finds the app's services declared for MESSAGE_RECEIVED
     * on this path, creates each, and hands it the message on the calling (background) thread.
     */
    public static void deliver(Context context, MessageEvent event) {
        Intent intent = new Intent(MESSAGE_RECEIVED,
                Uri.parse("wear://" + event.getSourceNodeId() + event.getPath()))
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        for (ResolveInfo info : found) {
            WearableListenerService service;
            try {
                service = (WearableListenerService) Class.forName(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.onMessageReceived(event);
            service.onDestroy();
        }
    }
}
