/*
 * Runs a foreground service that keeps one ongoing notification, id 939, showing speed, distance
 * and duration as text. onCreate creates the low-importance channel, enters the foreground with a
 * starting message and registers a non-exported receiver for the update action. Each update
 * broadcast rebuilds the whole notification through buildNotification and re-posts it under the
 * same id, which replaces the previous one. The notification's Stop action sends the stop action
 * back to this service, which rebroadcasts it and stops itself. onDestroy then removes the
 * notification and unregisters the receiver.
 */
package obraro.liveearthcam.livestreetview.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import android.app.NotificationChannel
import android.content.BroadcastReceiver
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.coroutines.CollectionUtils

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity


class SpeedometerService : Service() {


    // Lazy notification manager
    private val notificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    // Speed update receiver
    // An update carries the notification's speed, distance and duration texts.
    private val speedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Missing extras become empty strings, so a partial update blanks the absent fields
            // instead of keeping their old text; reusing id 939 replaces the foreground
            // notification rather than adding a second one.
            notificationManager.notify(939, buildNotification(intent.getStringExtra("speed").orEmpty(),
                intent.getStringExtra("distance").orEmpty(), intent.getStringExtra("duration").orEmpty()))
        }
    }

    /**
     * Builds the speedometer notification.
     */
    fun buildNotification(speed: String, distance: String, duration: String): Notification {
        val openIntent = Intent(this, SpeedMeterActivity::class.java)

        // FLAG_IMMUTABLE is added from Android 12 (S) on, where a PendingIntent must declare its
        // mutability; FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and refreshes
        // its extras on each rebuild.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DEFAULT_FLAGS or PendingIntent.FLAG_IMMUTABLE
        } else {
            DEFAULT_FLAGS
        }
        val pendingIntent = PendingIntent.getActivity(this, 0, openIntent, pendingFlags)

        // Stop action intent
        val stopIntent = Intent(this, SpeedometerService::class.java).apply {
            action = "obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_STOP"
        }

        // Request code 0 is also used by the activity PendingIntent, which does not clash because
        // one is created with getActivity and the other with getService.
        val stopPending = PendingIntent.getService(this, 0, stopIntent, pendingFlags)

        val remoteViews = RemoteViews(packageName, R.layout.speedometer_notification_layout).apply {
            setTextViewText(R.id.tvSpeed, speed)
            setTextViewText(R.id.tvDistance, distance)
            setTextViewText(R.id.tvDuration, duration)
        }

        // The channel id must match the one created in onCreate; before Android O,
        // NotificationCompat ignores it.
        return NotificationCompat.Builder(this, "SpeedometerServiceChannel").apply {
            setContentTitle(getString(R.string.speedometer))
            setSmallIcon(R.drawable.ic_notification_icon)
            setContentIntent(pendingIntent)
            setOngoing(true)
            setCustomContentView(remoteViews)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            addAction(0, getString(R.string.stop), stopPending)
        }.build()
    }

    override fun onCreate() {
        CollectionUtils.logDebug("onCreate()", "TESTING")

        // Initialize notification channel if needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("SpeedometerServiceChannel", getString(R.string.speedometer), NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }

        // The service enters the foreground with placeholder texts before any update arrives; the
        // receiver later reuses the same id 939.
        startForeground(939, buildNotification(getString(R.string.starting_speedometer), "", ""))

        super.onCreate()

        // Register for speed updates
        val filter = IntentFilter("obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_UPDATE")
        // RECEIVER_NOT_EXPORTED limits updates to broadcasts from within this app; the receiver
        // stays registered until onDestroy.
        ContextCompat.registerReceiver(this, speedReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        unregisterReceiver(speedReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CollectionUtils.logDebug("onStartCommand", "TESTING")

        when (intent?.action) {
            "obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_STOP" -> {
                // The stop request is rebroadcast so other components listening for this action
                // learn that the speedometer ended; START_NOT_STICKY keeps the system from
                // recreating the service afterwards.
                sendBroadcast(Intent("obraro.liveearthcam.livestreetview.ACTION_SPEED_METER_STOP"))
                stopSelf()
                return START_NOT_STICKY
            }
            else -> {
                // Any other start, including a sticky restart with a null intent, re-posts the
                // starting notification, which resets the displayed texts until the next update
                // arrives.
                startForeground(
                    939,
                    buildNotification(getString(R.string.starting_speedometer), "", "")
                )
            }
        }

        return START_STICKY
    }

    companion object {
        private const val DEFAULT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT
    }
}
