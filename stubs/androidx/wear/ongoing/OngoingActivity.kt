// Stand-in for androidx.wear:wear-ongoing (not served on Maven Central): the ongoing activity and its
// status that the watch app's AppService attaches to its ongoing notification.
package androidx.wear.ongoing

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat

/** The status line of an ongoing activity: the first template is shown. */
class Status private constructor(private val templates: List<CharSequence>) {

    fun getText(context: Context, timeNowMillis: Long): CharSequence = templates.firstOrNull() ?: ""

    class Builder {
        private val templates = mutableListOf<CharSequence>()
        fun addTemplate(template: CharSequence) = apply { templates.add(template) }
        fun build() = Status(templates)
    }
}

/** An activity the watch surfaces (watch face, launcher) while it runs, carried by its notification. */
class OngoingActivity private constructor(
    private val notificationId: Int,
    private val notificationBuilder: NotificationCompat.Builder,
    val animatedIcon: Int,
    val staticIcon: Int,
    val touchIntent: PendingIntent?,
    val status: Status?
) {
    /** Writes this ongoing activity into its notification builder: call it before build(). */
    fun apply(context: Context) {
        val extras = Bundle()
        extras.putInt(EXTRA_NOTIFICATION_ID, notificationId)
        extras.putInt(EXTRA_ANIMATED_ICON, animatedIcon)
        extras.putInt(EXTRA_STATIC_ICON, staticIcon)
        extras.putParcelable(EXTRA_TOUCH_INTENT, touchIntent)
        extras.putCharSequence(EXTRA_STATUS, status?.getText(context, System.currentTimeMillis()))
        notificationBuilder.setOngoing(true).addExtras(extras)
    }

    class Builder(
        private val context: Context,
        private val notificationId: Int,
        private val notificationBuilder: NotificationCompat.Builder
    ) {
        private var animatedIcon = 0
        private var staticIcon = 0
        private var touchIntent: PendingIntent? = null
        private var status: Status? = null
        fun setAnimatedIcon(animatedIcon: Int) = apply { this.animatedIcon = animatedIcon }
        fun setStaticIcon(staticIcon: Int) = apply { this.staticIcon = staticIcon }
        fun setTouchIntent(touchIntent: PendingIntent) = apply { this.touchIntent = touchIntent }
        fun setStatus(status: Status) = apply { this.status = status }
        fun build() = OngoingActivity(notificationId, notificationBuilder, animatedIcon, staticIcon, touchIntent, status)
    }

    companion object {
        const val EXTRA_NOTIFICATION_ID = "androidx.wear.ongoing.NOTIFICATION_ID"
        const val EXTRA_ANIMATED_ICON = "androidx.wear.ongoing.ANIMATED_ICON"
        const val EXTRA_STATIC_ICON = "androidx.wear.ongoing.STATIC_ICON"
        const val EXTRA_TOUCH_INTENT = "androidx.wear.ongoing.TOUCH_INTENT"
        const val EXTRA_STATUS = "androidx.wear.ongoing.STATUS"
    }
}
