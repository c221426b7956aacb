package com.evtevex.mymedela.live.utils

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage
import java.util.concurrent.ExecutionException

/**
 * Same sending steps as SendConnectivityMessage, but reports at once on the worker thread. It must
 * be started with start(), since Tasks.await rejects the main thread.
 */
public class SendMessage (
    var activityContext: Context,
    var message: String,
    var dataListener: IOHandleMessage,
    var type: String
) : Thread() {

    override fun run() {
        // Retrieve the connected devices (nodes)
        var str : String = "fail"
        val nodeListTask = Wearable.getNodeClient(activityContext).connectedNodes
        try {
            // Block on a task and get the result synchronously (because this is on a background
            // thread)
            val nodes: List<Node> = Tasks.await(nodeListTask)


            EvtevexLogger.showLog(
                "listener::", "SendThread: message send to " + nodes.size + "::" + message
            )
            //send the message to each device (node)
             if(nodes.size > 0) {
                 // str is overwritten per node, so with several nodes only the last one's outcome
                 // reaches the listener.
                 for (node in nodes) {
                     EvtevexLogger.showLog("listener::", "inside for loop")
                     //send the message to a node through the Wearable message client
                     val task = Wearable.getMessageClient(activityContext).sendMessage(
                         node.id,
                         "/message_path",
                         message.toByteArray()
                     )
                     try {
                         // Block on a task and get the result synchronously (because this is on a background
                         // thread).
                         val result: Int = Tasks.await(task)
                         //the message was delivered to this node
                         EvtevexLogger.showLog(
                             "Connectivity::", "SendThread: message send to " + node.displayName + "::" + message
                         )
                         str = "send"

                     } catch (exception: ExecutionException) {
                         EvtevexLogger.showLog("Connectivity::", "Task failed: $exception")
                         str = "fail"

                     } catch (exception: InterruptedException) {
                         EvtevexLogger.showLog("Connectivity::", "Interrupt occurred: $exception")
                         str ="fail"
                     }
                 }
             }



        } catch (exception: ExecutionException) {
            EvtevexLogger.showLog("Connectivity::", "Task failed: $exception")

        } catch (exception: InterruptedException) {
            EvtevexLogger.showLog("Connectivity::", "Interrupt occurred: $exception")

        }
        // The listener is called on this background thread, not the main thread. Any UI work must
        // be posted by the listener itself.
        dataListener!!.onResultReceive(str, type,message)
    }

}
