// Stand-in for com.google.android.gms:play-services-wearable (needs Google Play services on a device):
// the Wearable message API, carrying messages in this process between the watch app and the
// stand-in phone node (standin.phone.PhoneNode).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

import standin.phone.PhoneNode;

public class NodeClient {
    NodeClient(Context context) {
    }

    /** The phone node while it is connected, else none. */
    public Task<List<Node>> getConnectedNodes() {
        List<Node> nodes = PhoneNode.isConnected()
                ? Collections.<Node>singletonList(PhoneNode.NODE) : Collections.<Node>emptyList();
        return Tasks.forResult(nodes);
    }
}
