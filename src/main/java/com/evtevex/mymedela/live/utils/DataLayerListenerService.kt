package com.evtevex.mymedela.live.utils

import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService

import org.greenrobot.eventbus.EventBus

/**
 * Receives the phone's messages on "/message_path" and hands them to the open screens, which
 * subscribe to EventMessageEvent.
 */
class DataLayerListenerService : WearableListenerService() {

    override fun onMessageReceived(messageEvent: MessageEvent) {
        if (messageEvent.path == "/message_path") {
            EventBus.getDefault().post(EventMessageEvent(String(messageEvent.data), "normal"))
        }
    }
}
