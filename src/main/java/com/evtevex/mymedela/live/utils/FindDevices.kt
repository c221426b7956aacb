/*
 * Sends a fixed "message" payload on "message_path" to every connected Wearable node and reports a
 * single string outcome. call() runs getData on the calling thread inside runBlocking and turns
 * any exception that escapes it into "empty". getData blocks on each Tasks.await in turn, so it
 * must run off the main thread. On the main thread Tasks.await throws, which call then reports as
 * "empty".
 */
package com.evtevex.mymedela.live.utils

import android.app.Activity

import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Wearable

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking

class FindDevices(val con: Activity) : CoroutineScope by MainScope(), Callable<String> {
    override fun call(): String {
        return try {
            runBlocking {
                getData(con)
            }
        } catch (exception: Exception) {

            EvtevexLogger.showLog("TAG", "Node request failed to return any results." + exception.message)
            "empty"
        }
    }

    internal fun getData(activityContext: Activity?): String {
        // Stays "fail" only when fetching the node list itself throws; otherwise it is replaced by
        // nodeName.
        var fail = "fail"
        EvtevexLogger.showLog("TAG", "connectedNodes scope: $ ")
        val connectedNodes = Wearable.getNodeClient(activityContext!!).connectedNodes
        try {
            // Holds the name of the last node the message was sent to, or "fail"
            var nodeName = ""
            // Each node overwrites nodeName, so the result reflects only the last node. If node A
            // sends and node B fails, the result is "fail". With no nodes at all, the initial
            // empty value is returned.
            for (node in Tasks.await(connectedNodes)) {
                EvtevexLogger.showLog("Connectivity::", node.id + "message_path<--->message")
                //  Send message
                val sendMessageTask = Wearable.getMessageClient(activityContext)
                    .sendMessage(node.id, "message_path", "message".toByteArray())
                try {
                    Tasks.await(sendMessageTask)
                    EvtevexLogger.showLog(
                        "Connectivity::",
                        "SendThread: message send to " + node.displayName
                    )
                    nodeName = node.displayName
                } catch (exception: ExecutionException) {
                    // A failed send does not stop the loop; later nodes are still tried.
                    EvtevexLogger.showLog("Connectivity::", "Task failed: $exception")
                    nodeName = "fail"
                } catch (exception: InterruptedException) {
                    EvtevexLogger.showLog("Connectivity::", "Interrupt occurred: $exception")
                    nodeName = "fail"
                }
            }
            fail = nodeName
        } catch (exception: ExecutionException) {
            EvtevexLogger.showLog("Connectivity::", "Task failed: $exception")
        } catch (exception: InterruptedException) {
            EvtevexLogger.showLog("Connectivity::", "Interrupt occurred: $exception")
        }

        return fail

    }
}
