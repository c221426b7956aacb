// Stand-in for com.google.android.gms:play-services-wearable (needs Google Play services on a device):
// the Wearable message API, carrying messages in this process between the watch app and the
// stand-in phone node (standin.phone.PhoneNode).
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
