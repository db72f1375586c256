/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open MainActivity
 * with the message's newsId as an extra. onMessageReceived pulls title, body, newsId and image
 * from the data payload and passes them to sendNotification. sendNotification builds the
 * PendingIntent, tries to fetch a large-icon bitmap through getBitmapfromUrl, creates the channel
 * on Oreo and later, and posts the notification. When isAppInforegrounded returns true it also
 * sends a local "notification" broadcast. The image download runs synchronously inside this flow,
 * so a slow image server delays the notification.
 */
package net.selrotia.info3.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

import net.selrotia.info3.MainActivity
import net.selrotia.info3.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    val TAG = "String"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)


        // Check if message contains a data payload.
        if (remoteMessage.data != null) {
            remoteMessage.data.isNotEmpty()
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            if (remoteMessage.data != null && remoteMessage.data.isNotEmpty()) {
                // A missing key yields null, and toString() on null gives the text "null", so a
                // payload without a title shows "null" as the title instead of failing.
                val title: String = remoteMessage.data["title"].toString()
                val message: String = remoteMessage.data["body"].toString()
                val newsId: String = remoteMessage.data["newsId"].toString()
                // Kept nullable so that a payload with no image key skips the bitmap download in
                // sendNotification.
                val imageUrl: String? = remoteMessage.data["image"]
                sendNotification(message, title, imageUrl, newsId)
            } else {
                // Reached only when the data map is empty; the !! operators throw if the message
                // has no notification block or that block lacks a title or body.
                val title: String = remoteMessage.notification!!.title!!
                val message: String = remoteMessage.notification!!.body!!
                sendNotification(
                    message,
                    title,
                    "", ""
                )
            }

        }
    }

    private fun sendNotification(
        messageBody: String,
        title: String,
        imageUrl: String?,
        newsId: String
    ) {

        val context = this

        val intent = Intent(this, MainActivity::class.java)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("newsId", newsId)



        // The seeded generator returns 0..999. For example, 417 becomes both the notification id
        // and the PendingIntent request code, so each notification keeps its own newsId extra. A
        // repeated value replaces the earlier notification.
        val notificationId = Random(System.currentTimeMillis()).nextInt(1000)
        val pendingIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                this, notificationId,
                intent, PendingIntent.FLAG_IMMUTABLE
            )
        }

        // The builder and the channel created below use the same id, so the notification is posted
        // to the high-importance channel.
        val channelId = getString(R.string.notification_channel_id)

        // The builder's sound only applies below Oreo; from Oreo on, the channel's sound is used.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_push_notification)
            .setColor(resources.getColor(R.color.colorPrimary, null))
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setAutoCancel(true)
            .setSound(
                Uri.parse("android.resource://net.selrotia.info3.live/" + R.raw.notification_audio1),
                AudioManager.STREAM_NOTIFICATION
            )
            .setContentIntent(pendingIntent)

        /*Only call the function if imageUrl string is not null*/
        if (imageUrl != null) {
            // Any failure here is swallowed so the notification is still posted without a large
            // icon. The empty imageUrl passed from the notification-block path fails inside
            // getBitmapfromUrl and returns null.
            try {
                val bitmap: Bitmap? = imageUrl?.let { getBitmapfromUrl(it) }
                if (bitmap != null) {
                    notificationBuilder.setLargeIcon(bitmap)
                }

            } catch (error: Exception) {
                //Catch exception from getBitmapfromUrl and set notification without image
                error.printStackTrace()
            }
        }


        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .build()

            // Creating a channel with an id that already exists does not change its sound or
            // importance, so changing those needs a new channel id.
            val channel = NotificationChannel(
                channelId,
                getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )

            channel.setSound(
                Uri.parse("android.resource://net.selrotia.info3.live/" + R.raw.notification_audio1),
                audioAttributes
            )


            notificationManager.createNotificationChannel(channel)

        }
        notificationManager.notify(notificationId, notificationBuilder.build())

        // The broadcast carries no extras; receivers only learn that a notification arrived.
        if (isAppInforegrounded()) {
            val itt = Intent("notification")
            LocalBroadcastManager.getInstance(context).sendBroadcast(itt)
        }


    }

    // This function is to return the Bitmap from image URL received.
    fun getBitmapfromUrl(imageUrl: String): Bitmap? {
        // Opens the connection, decodes the whole response body as a bitmap and returns it.
        // decodeStream gives null for data it cannot decode, and any exception is logged and
        // turned into null. It blocks the calling thread until the download finishes.
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                bitmap
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
            null
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }
}
