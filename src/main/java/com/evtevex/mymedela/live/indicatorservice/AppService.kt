package com.evtevex.mymedela.live.indicatorservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.wear.ongoing.OngoingActivity
import androidx.wear.ongoing.Status
import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.ui.main.MainActivity
import com.evtevex.mymedela.live.utils.SharedPref

class AppService : LifecycleService() {

	private val localBinder = LocalBinder()
	private var configurationChange = false

	private var serviceActive = false


	private lateinit var notificationManager: NotificationManager

	override fun onCreate() {
		super.onCreate()
		// Restores the flag that startService and stopService saved, so a recreated service still
		// goes foreground on unbind. The !! throws if the preference is null.
		var activeValue = SharedPref(this).getAppBolleanPref("setActiveValue")!!
		if (serviceActive != activeValue)
			serviceActive = activeValue
		notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		super.onStartCommand(intent, flags, startId)
		Log.d(TAG, "onStartCommand()")
		// This extra arrives when the cancel action in the notification is tapped.
		if (intent != null && intent.getBooleanExtra(EXTRA_CANCEL_WORKOUT_FROM_NOTIFICATION, false)) {
			stopService()
		}
		// The system does not restart the service after killing it.
		return Service.START_NOT_STICKY
	}

	override fun onBind(intent: Intent): IBinder {
		super.onBind(intent)

		Log.d(TAG, "onBind()")
		// While a client is bound, the service runs in the background and its notification is
		// removed.
		notForegroundService()

		return localBinder
	}

	override fun onRebind(intent: Intent) {
		super.onRebind(intent)
		Log.d(TAG, "onRebind()")
		notForegroundService()
	}

	override fun onUnbind(intent: Intent): Boolean {
		Log.d(TAG, "onUnbind()" + "$configurationChange::$serviceActive")

		// Called when the last client unbinds from this service. If this is due to a
		// configuration change, we do nothing. Otherwise, we make this service a
		// foreground service.
		if (!configurationChange && serviceActive) {
			Log.d(TAG, "Start foreground service")

			var main = SharedPref(this).getAppStringPref("currentClick")
			// The !! throws if no "currentClick" value is stored.
			startForeground(NOTIFICATION_ID, generateNotification(main!!))
		}
		return true // Ensures onRebind() is called when a client re-binds.
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Lets onUnbind skip going foreground while the activity is being recreated. The flag is
		// cleared on the next bind.
		configurationChange = true
	}

	/**
	 * Makes this service a background service.
	 */
	private fun notForegroundService() {
		stopForeground(true)
		configurationChange = false
	}

	/**
	 * Marks the service as active, starts it so that it outlives the last unbind, and posts the
	 * ongoing notification for the current selection.
	 */
	fun startService() {
		startService(Intent(this, AppService::class.java))
		Log.d(TAG, "startWalkingWorkout()"+    SharedPref(this).getAppStringPref("currentClick"))
		var simpl = SharedPref(this)
		simpl.saveAppBooleanPref( "setActiveValue",true)
		serviceActive = true

		var main = SharedPref(this).getAppStringPref("currentClick")
		val notification = generateNotification(main!!)

		// startForeground uses the same id, so it replaces this notification instead of adding a
		// second one.
		notificationManager.notify(NOTIFICATION_ID, notification)

		simpl.saveAppIntPref("walkingPoints",10)
	}

	/**
	 * Marks the service as inactive, stops it and cancels the notification.
	 */
	fun stopService() {
		Log.d(TAG, "stopWalkingWorkout()")
		// Cleared before stopping so that a later onCreate sees the service as inactive.
		SharedPref(this).saveAppBooleanPref( "setActiveValue",false)
		serviceActive = false
		stopSelf() // Stops service.
		notificationManager.cancel(NOTIFICATION_ID)
	}


	/**
	 * Builds the ongoing [Notification] showing the given text, with actions to open the app or
	 * cancel the service.
	 */
	private fun generateNotification(main: String): Notification {
		Log.d(TAG, "generateNotification()")
		val notificationText = main
		// The channel is named after the current text. Creating an existing channel id again only
		// updates its name.
		val channel = NotificationChannel(
				NOTIFICATION_CHANNEL_ID,
				notificationText, NotificationManager.IMPORTANCE_HIGH)
		notificationManager.createNotificationChannel(channel)
		// Create a BigTextStyle notification with the given text.
		val bigTextStyle = NotificationCompat.BigTextStyle()
				.bigText(notificationText)
				.setBigContentTitle(notificationText)

		// Set up main Intent/Pending Intents for notification.
		val launchActivityIntent = Intent(this, MainActivity::class.java)

		val cancelSubscriptionIntent = Intent(this, AppService::class.java)
		cancelSubscriptionIntent.putExtra(EXTRA_CANCEL_WORKOUT_FROM_NOTIFICATION, true)

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras on each build.
		val servicePendingIntent =
				PendingIntent.getService(this, 0, cancelSubscriptionIntent,
						PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
				)


		val activityPendingIntent = PendingIntent.getActivity(this, 0,
				launchActivityIntent,
				PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		)


		var  rid : Int = 0
		// Any text other than pumping or breastfeeding gets the sleep icon.
		if (main == getString(R.string.pumping)) {
			rid = R.drawable.indicator_pumping
		} else if (main == getString(R.string.breastfeeding)) {
			rid = R.drawable.indicator_breastfeeding
		} else
			rid = R.drawable.indicator_sleep

		val notificationBuilder = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
				.setStyle(bigTextStyle)
				.setContentTitle(notificationText)
				.setContentText(notificationText)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setDefaults(Notification.DEFAULT_ALL)
				.setOngoing(true)
				.setCategory(NotificationCompat.CATEGORY_WORKOUT)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

				// Add open and cancel actions to the notification.
				.addAction(rid, notificationText, activityPendingIntent)
				.addAction(R.drawable.ic_cancel, notificationText, servicePendingIntent)

		val ongoingActivityStatus = Status.Builder()
				.addTemplate(notificationText)
				.build()

		val ongoingActivity =
				OngoingActivity.Builder(applicationContext, NOTIFICATION_ID, notificationBuilder)
						.setAnimatedIcon(rid)
						.setStaticIcon(rid)
						.setTouchIntent(activityPendingIntent)
						.setStatus(ongoingActivityStatus)
						.build()

		// Attaches the ongoing activity to the builder, so it must run before build().
		ongoingActivity.apply(applicationContext)

		// Convert NotificationCompat.Builder to a Notification.
		return notificationBuilder.build()
	}

	/**
	 * Class used for the client Binder.  Since this service runs in the same process as its
	 * clients, we don't need to deal with IPC.
	 */
	inner class LocalBinder : Binder() {
		internal val appService: AppService
			get() = this@AppService
	}

	companion object {

		private val TAG = "AppService"
		private val PACKAGE_NAME = "com.evtevex.mymedela.live"

		// Name of the extra used to determine if the foreground service should be canceled.
		private val EXTRA_CANCEL_WORKOUT_FROM_NOTIFICATION = "$PACKAGE_NAME.extra.CANCEL_SUBSCRIPTION_FROM_NOTIFICATION"

		private val NOTIFICATION_CHANNEL_ID = "channel_01"
		/**
		 * notify, startForeground and cancel all use this id, so they act on one notification.
		 */
		private val NOTIFICATION_ID = 10
	}
}
