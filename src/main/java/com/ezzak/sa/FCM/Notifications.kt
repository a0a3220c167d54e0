package com.ezzak.sa.FCM

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.brareto.sa.R
import com.google.firebase.messaging.RemoteMessage

/** One id for every push, so a new notification replaces the last one. */
const val notification_id = 1

/**
 * Once a channel exists, recreating it with this id does not change its importance. Only the user
 * can change that.
 */
private const val CHANNEL_ID = "notifications"

/** Posts the message's title and body ("body" or "msg" in its data) as a notification whose tap opens intent. */
fun Context.showNotification(remoteMessage: RemoteMessage, intent: Intent, id: Int) {
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Channels exist from Android 8 on. Creating an existing one again only updates its name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
        )
    val data = remoteMessage.data
    // Using id as the request code keeps PendingIntents with different ids apart.
    // FLAG_UPDATE_CURRENT swaps in the new extras for an equal id.
    val pendingIntent = PendingIntent.getActivity(
        this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(data["title"] ?: remoteMessage.notification?.title ?: getString(R.string.app_name))
        .setContentText(data["body"] ?: data["msg"] ?: remoteMessage.notification?.body)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .build()
    // Posting under an id already on screen replaces that notification.
    manager.notify(id, notification)
}
