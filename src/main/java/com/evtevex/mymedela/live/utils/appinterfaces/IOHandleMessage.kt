package com.evtevex.mymedela.live.utils.appinterfaces

/**
 * Callback for receiving a result.
 */
interface IOHandleMessage {

    /**
     * Called when a result is received.
     * @param res The received result.
     * @param type Type of the result.
     * @param message Message accompanying the result.
     */
    fun onResultReceive(res: String, type: String, message:String)

}
