// Stand-in for com.google.android.gms:play-services-wearable (needs Google Play services on a device):
// the Wearable message API, carrying messages in this process between the watch app and the
// stand-in phone node (standin.phone.PhoneNode).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CapabilityClient {
    private static final List<OnCapabilityChangedListener> sListeners = new CopyOnWriteArrayList<>();

    CapabilityClient(Context context) {
    }

    public Task<Void> addListener(OnCapabilityChangedListener listener, String capability) {
        sListeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnCapabilityChangedListener listener, String capability) {
        return Tasks.forResult(sListeners.remove(listener));
    }

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }
}
