// Stand-in for com.google.android.gms:play-services-wearable (needs Google Play services on a device):
// the Wearable message API, carrying messages in this process between the watch app and the
// stand-in phone node (standin.phone.PhoneNode).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

import standin.phone.PhoneNode;

public class MessageClient {
    private static final AtomicInteger sRequestIds = new AtomicInteger();
    private final Context mContext;

    MessageClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Hands the message to the node; fails when no connected node has this id. */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        if (!PhoneNode.isConnected() || !PhoneNode.NODE.getId().equals(nodeId)) {
            return Tasks.forException(new IllegalStateException("Target node not connected: " + nodeId));
        }
        PhoneNode.receive(mContext, path, data);
        return Tasks.forResult(sRequestIds.incrementAndGet());
    }
}
