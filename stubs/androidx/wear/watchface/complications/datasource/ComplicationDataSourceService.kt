// Stand-in for androidx.wear.watchface:watchface-complications-data-source (not served on Maven Central):
// the data source services, the request and the update requester that the watch app's complications call.
// A watch face binds a data source with ACTION_COMPLICATION_UPDATE_REQUEST and asks it through the
// returned DataSourceBinder, in place of the system's cross-process interface.
package androidx.wear.watchface.complications.datasource

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** A watch face's request for the data of one complication slot. */
class ComplicationRequest(val complicationInstanceId: Int, val complicationType: ComplicationType)

abstract class ComplicationDataSourceService : Service() {

    interface ComplicationRequestListener {
        fun onComplicationData(complicationData: ComplicationData?)
    }

    /** What a bound watch face calls. */
    inner class DataSourceBinder : Binder() {
        fun requestData(request: ComplicationRequest, listener: ComplicationRequestListener) =
            onComplicationRequest(request, listener)
    }

    override fun onBind(intent: Intent): IBinder? =
        if (intent.action == ACTION_COMPLICATION_UPDATE_REQUEST) DataSourceBinder() else null

    abstract fun onComplicationRequest(request: ComplicationRequest, listener: ComplicationRequestListener)

    abstract fun getPreviewData(type: ComplicationType): ComplicationData?

    companion object {
        const val ACTION_COMPLICATION_UPDATE_REQUEST =
            "android.support.wearable.complications.ACTION_COMPLICATION_UPDATE_REQUEST"
    }
}

/** Answers each request from a suspending function run on the main thread. */
abstract class SuspendingComplicationDataSourceService : ComplicationDataSourceService() {
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    final override fun onComplicationRequest(request: ComplicationRequest, listener: ComplicationRequestListener) {
        scope.launch { listener.onComplicationData(onComplicationRequest(request)) }
    }

    abstract suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData?

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}

/** Asks the watch face (which listens for ACTION_REQUEST_UPDATE) to request a data source's data again. */
interface ComplicationDataSourceUpdateRequester {
    fun requestUpdate(vararg complicationInstanceIds: Int)

    companion object {
        const val ACTION_REQUEST_UPDATE = "android.support.wearable.complications.ACTION_REQUEST_UPDATE"
        const val EXTRA_PROVIDER_COMPONENT = "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT"
        const val EXTRA_COMPLICATION_IDS = "android.support.wearable.complications.EXTRA_COMPLICATION_IDS"

        fun create(context: Context, complicationDataSourceComponent: ComponentName) =
            object : ComplicationDataSourceUpdateRequester {
                override fun requestUpdate(vararg complicationInstanceIds: Int) {
                    context.sendBroadcast(
                        Intent(ACTION_REQUEST_UPDATE)
                            .putExtra(EXTRA_PROVIDER_COMPONENT, complicationDataSourceComponent)
                            .putExtra(EXTRA_COMPLICATION_IDS, complicationInstanceIds)
                    )
                }
            }
    }
}
