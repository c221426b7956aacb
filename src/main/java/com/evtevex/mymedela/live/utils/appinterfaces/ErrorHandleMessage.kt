/*
 * Callback interface whose single method receives an Android Dialog instance.
 */
package com.evtevex.mymedela.live.utils.appinterfaces

import android.app.Dialog

interface ErrorHandleMessage {
    fun onReceive(dialog: Dialog)
}
