/*
 * Sends one text message on /message_path to every connected wearable node from a background
 * thread. It then reports the outcome to an IOHandleMessage listener on the main thread ten
 * seconds later. Construct the object and call start(), because run() blocks on each Play services
 * task with Tasks.await, which is not allowed on the main thread.
 */
package com.evtevex.mymedela.live.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.evtevex.mymedela.live.utils.appinterfaces.IOHandleMessage
import java.util.concurrent.ExecutionException

public class SendConnectivityMessage(
    var activityContext: Context,
    var message: String,
    var dataListener: IOHandleMessage,
    var type: String
) : Thread() {
    override fun run() {
        EvtevexLogger.showLog("Connectivity::", "SendThread: run")
        // Stays "" when no node is connected and becomes "fail" if the node list cannot be
        // fetched. Otherwise it holds the outcome of the last node tried. With two nodes, where
        // the first fails and the second delivers, the result is "send".
        var str : String = ""
        //the first step is to get all nodes connected to the current node
        val nodeListTask = Wearable.getNodeClient(activityContext).connectedNodes
        EvtevexLogger.showLog("Connectivity::", "SendThread: run1::" + nodeListTask.toString())
        try {
            // Block on a task and get the result synchronously.
            val nodes: List<Node> = Tasks.await(nodeListTask)
            EvtevexLogger.showLog("Connectivity::", "SendThread: run2::" + nodes.toString())
            EvtevexLogger.showLog(
                "Connectivity::",
                "SendThread: message send to " + nodes.size + "::" + message
            )
                val it: Iterator<Node> = nodes.iterator()
              while ( it.hasNext()) {
                  val node: Node = it.next()
                  //send the message to a node through the Wearable message client
                  val task = Wearable.getMessageClient(activityContext)
                      .sendMessage(
                          node.id,
                          "/message_path",
                          message.toByteArray()
                      )
                  try {
                      val result: Int = Tasks.await(task)
                      //the message was delivered to this node
                      EvtevexLogger.showLog(
                          "Connectivity::", "SendThread: message send to 22::"
                                  + node.displayName + "::" + message
                      )
                      str = "send"
                  } catch (exception: ExecutionException) {
                      EvtevexLogger.showLog("Connectivity::", "Task failed: $exception")
                      str = "fail"
                  } catch (exception: InterruptedException) {
                      EvtevexLogger.showLog("Connectivity::", "Interrupt occurred: $exception")
                      str = "fail"
                  }

              }

        } catch (exception: ExecutionException) {
            EvtevexLogger.showLog("Connectivity::", "Task failed: $exception")
            str = "fail"
        } catch (exception: InterruptedException) {
            EvtevexLogger.showLog("Connectivity::", "Interrupt occurred: $exception")
            str = "fail"
        }

        // The callback always runs on the main looper after a fixed 10000 ms delay, with the
        // outcome string and the type and message given to the constructor.
        Handler(Looper.getMainLooper()).postDelayed({
            dataListener!!.onResultReceive(str, type,message)
        }, 10000L)
    }
}
