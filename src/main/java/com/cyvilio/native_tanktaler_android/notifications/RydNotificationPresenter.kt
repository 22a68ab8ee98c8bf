/*
 * Builds and posts the app's notifications, either from push messages or for a brand prompt, and
 * manages the notification channels they use. Each posting path first calls createBuilder. On
 * Android O and later, createBuilder picks a channel id with getChannelId, builds the channel with
 * buildChannel and registers it, then applies the shared icon, light and vibration settings. The
 * caller adds the title, text, intents and actions, then posts through notificationManager.notify.
 * Every PendingIntent created here takes the next value of one request-code counter on
 * pendingIntentProvider, so each call moves that counter forward. Companion functions let code
 * without an instance register channels and check whether notifications are enabled.
 */
package com.cyvilio.native_tanktaler_android.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.internal.MainStorage
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.util.BuildSdkProvider
import com.cyvilio.native_tanktaler_android.view.main.MainActivity
import com.cyvilio.ryd.utils.RydLog

import outline.NotificationChannelOutline

/**
 * Holds no state beyond the injected collaborators. The instance methods branch on
 * buildSdkProvider's SDK version, whereas areNotificationsEnabled reads Build.VERSION.SDK_INT
 * directly.
 */
class RydNotificationPresenter(
    private val mainStorage: MainStorage,
    private val notificationManager: NotificationManager,
    private val resourcesProvider: NotificationResourcesProvider,
    private val pendingIntentProvider: NotificationPendingIntentProvider,
    private val buildSdkProvider: BuildSdkProvider
) {
    fun createBuilder(type: PushNotificationType?): NotificationCompat.Builder {
        // A builder bound to a channel needs that channel registered before it can post, so it is
        // created on every call; the platform accepts re-creating an existing id. Below O there
        // are no channels, so the deprecated context-only constructor is used.
        val builder = if (buildSdkProvider.getSdkVersion() >= Build.VERSION_CODES.O) {
            val channel = buildChannel(getChannelId(type), resourcesProvider)
            notificationManager.createNotificationChannel(channel)
            resourcesProvider.createBuilder(channel)
        } else {
            @Suppress("DEPRECATION")
            NotificationCompat.Builder(resourcesProvider.context)
        }

        builder.t.icon = R.drawable.ryd_notification_icon_white
        builder.t.ledARGB = resourcesProvider.accentColor
        builder.t.ledOnMS = 1000 // led on for 1s
        builder.t.ledOffMS = 3000 // led off for 3s
        // Kotlin evaluates the infix and/or left to right, so this clears FLAG_SHOW_LIGHTS and
        // then sets it; the result always has the flag set, whatever the flags held before.
        builder.t.flags = builder.t.flags and Notification.FLAG_SHOW_LIGHTS.inv() or Notification.FLAG_SHOW_LIGHTS
        builder.t.vibrate = VIBRATION_PATTERN
        builder.c(true)
        builder.p = resourcesProvider.accentColor
        return builder
    }

    /**
     * Falls back to the brand term only when the title is null or empty; a title made of spaces is
     * kept as it is.
     */
    fun resolveTitle(message: PushMessage) =
        message.title.takeUnless { it.isNullOrEmpty() }
            ?: resourcesProvider.getString(R.string.BRAND_TERM_RYD)

    fun showBrandNotification(brand: String, s: String?, pendingIntent: PendingIntent?) {
        // A blank brand, whether empty or only whitespace, becomes the generic gas-station string,
        // and a null s is passed as an empty string, so the format string always receives two
        // arguments.
        val message = resourcesProvider.context.getString(
            R.string.NOTIFICATION_msg_p4g_initial_push_popup_body,
            brand.takeUnless { it.isBlank() }
                ?: resourcesProvider.getString(R.string.GENERIC_poi_gas_station_fallback),
            s ?: ""
        )
        val title =
            resourcesProvider.getString(R.string.NOTIFICATION_title_msg_p4g_initial_push)

        // Passing type null sends this notification to the generic channel on O and later.
        val builder: NotificationCompat.Builder = createBuilder(type = null).apply {
            e = NotificationCompat.Builder.b(title)
            f = NotificationCompat.Builder.b(message)
            t.tickerText = NotificationCompat.Builder.b(title)
            f(
                NotificationCompat.BigTextStyle().apply {
                    c = NotificationCompat.Builder.b(message)
                    b = NotificationCompat.Builder.b(title)
                }
            )
            g = pendingIntent
        }
        // Because the id is fixed, a later call replaces a brand notification that is still
        // showing instead of adding a second one.
        val notificationId = 100
        notificationManager.notify(notificationId, builder.a())
    }

    fun presentPushNotification(message: PushMessage) {
        // Only the text is required, because a missing title is covered by resolveTitle; a message
        // without text is logged and dropped.
        if (message.text.isNullOrEmpty()) {
            RydLog.logWarning(TAG, "this notification does not contain required field! Not shown.")
            return
        }

        // The per-type setting stored in mainStorage is checked only below O; from O on this check
        // is skipped and the message goes to its channel.
        if (buildSdkProvider.getSdkVersion() < Build.VERSION_CODES.O &&
            !mainStorage.isNotificationEnabled(message.pushType)
        ) {
            RydLog.logInfo(
                TAG,
                "Suppressing push message with type ${message.pushType}, blocked by user. $message"
            )
            return
        }

        // A fixed id per type makes a new message of that type replace the one already shown.
        // RECO_FRIENDLY and RECO_LOVE share 103, so each replaces the other, and every other type
        // shares Integer.MIN_VALUE.
        val notificationId = when (message.pushType) {
            PushNotificationType.RECO_FRIENDLY,
            PushNotificationType.RECO_LOVE -> 103
            PushNotificationType.RT_SHORT -> 102
            PushNotificationType.TRIP_END_INTERMEDIATE -> 104
            PushNotificationType.TRIP_END_FINISH -> 105
            else -> Integer.MIN_VALUE
        }

        // A null or empty tt yields null. Otherwise a leading plus is added unless the value
        // starts with a minus: "5" becomes "+5", and "-2" stays "-2".
        val tt = message.tt.takeUnless { it.isNullOrEmpty() }?.let {
            if (it.startsWith("-")) it else "+$it"
        }

        val builder: NotificationCompat.Builder =
            createBuilder(message.pushType).apply {
                e = NotificationCompat.Builder.b(resolveTitle(message))
                t.tickerText = NotificationCompat.Builder.b(resolveTitle(message))
                f = NotificationCompat.Builder.b(message.text)
                f(
                    NotificationCompat.BigTextStyle().apply {
                        c = NotificationCompat.Builder.b(message.text)
                        b = NotificationCompat.Builder.b(resolveTitle(message))
                    }
                )
                // CLEAR_TOP together with SINGLE_TOP lets an existing MainActivity receive the
                // intent instead of stacking a new instance. The message is handed the intent
                // through writeToNotificationPendingIntent before the intent is wrapped.
                val contentIntent =
                    Intent(pendingIntentProvider.context, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        message.writeToNotificationPendingIntent(this)
                    }
                // The post-incremented shared request code gives each PendingIntent its own
                // identity. As a result, FLAG_UPDATE_CURRENT does not replace the extras of an
                // earlier notification whose Intent compares equal.
                g = PendingIntent.getActivity(
                    pendingIntentProvider.context,
                    pendingIntentProvider.requestCode++,
                    contentIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Only the literal "default" maps to the system notification sound. Any other
                // non-null value is logged as unknown and, like null, results in null being
                // passed.
                e(
                    if (message.sound == "default") {
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    } else {
                        message.sound?.let { RydLog.logError(TAG, "The sound set is unknown: $it") }
                        null
                    }
                )
                i = NotificationCompat.Builder.b(tt)
            }

        // Help messages get up to two actions, each added only when its field is non-empty. The
        // phone number opens the dialer with a tel: URI and the link opens ACTION_VIEW; both
        // actions use icon 0.
        if (message.pushType == PushNotificationType.ECALL_HELP_NOTIFICATION) {
            if (!message.helpPhoneNumber.isNullOrEmpty()) {
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message.helpPhoneNumber))
                val pi = PendingIntent.getActivity(
                    pendingIntentProvider.context,
                    pendingIntentProvider.requestCode++,
                    dialIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.b.add(
                    NotificationCompat.Action(
                        0,
                        resourcesProvider.getString(R.string.NOTIFICATION_help_call), pi
                    )
                )
            }

            if (!message.helpLink.isNullOrEmpty()) {
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(message.helpLink))
                val pi = PendingIntent.getActivity(
                    pendingIntentProvider.context,
                    pendingIntentProvider.requestCode++,
                    viewIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.b.add(
                    NotificationCompat.Action(
                        0,
                        resourcesProvider.getString(R.string.NOTIFICATION_help_open), pi
                    )
                )
            }
        }

        // When there is an attachment, posting waits for the fetch callback. The notification is
        // still posted if the bitmap comes back null, just without the image.
        if (message.attachment.isNullOrEmpty()) {
            notificationManager.notify(notificationId, builder.a())
        } else {
            val fetchBitmapWorker = FetchBitmapCoroutineWorker(message.attachment) { bitmap ->
                bitmap?.let { builder.d(it) }
                notificationManager.notify(notificationId, builder.a())
            }
            fetchBitmapWorker.execute()
        }
    }

    companion object {
        @RequiresApi(Build.VERSION_CODES.O)
        private fun createChannel(
            importance: Int,
            id: String,
            name: String,
            description: String?
        ): NotificationChannel {
            // The description is set only when it is non-null. Every channel made here shows blue
            // lights, is fully visible on the lock screen and shows a badge.
            return NotificationChannel(id, name, importance).apply {
                description?.let {
                    this.description = it
                }
                enableLights(true)
                lightColor = Color.BLUE
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(true)
            }
        }

        /**
         * Maps each id that getChannelId can return to its channel, and only the help channel gets
         * IMPORTANCE_HIGH. Any other id, including "TankTaler_Channel", yields the generic channel
         * named "Sample" with no description.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        private fun buildChannel(id: String, resourcesProvider: NotificationResourcesProvider) =
            when (id) {
                "TankTaler_TripEnd_Channel" ->
                    createChannel(
                        NotificationManager.IMPORTANCE_DEFAULT,
                        "TankTaler_TripEnd_Channel",
                        resourcesProvider.getString(R.string.NOTIFICATION_title_trip_end),
                        resourcesProvider.getString(R.string.NOTIFICATION_trip_end_description)
                    )
                "TankTaler_TopupReminder_Channel" ->
                    createChannel(
                        NotificationManager.IMPORTANCE_DEFAULT,
                        "TankTaler_TopupReminder_Channel",
                        resourcesProvider.getString(R.string.NOTIFICATION_title_topup),
                        resourcesProvider.getString(R.string.NOTIFICATION_topup_description)
                    )
                "TankTaler_Help_Channel" ->
                    createChannel(
                        NotificationManager.IMPORTANCE_HIGH,
                        "TankTaler_Help_Channel",
                        resourcesProvider.getString(R.string.NOTIFICATION_title_help),
                        resourcesProvider.getString(R.string.NOTIFICATION_help_description)
                    )
                else ->
                    createChannel(NotificationManager.IMPORTANCE_DEFAULT, "TankTaler_Channel", "Sample", null)
            }

        /**
         * Lets callers without a presenter create a type's channel before posting. If
         * getSystemService returns null, no channel is created and nothing is reported.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun registerChannel(context: Context, pushType: PushNotificationType) {
            val resourcesProvider = NotificationResourcesProvider(context)
            val channel = buildChannel(getChannelId(pushType), resourcesProvider)

            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }

        /**
         * From O on, when NotificationChannelOutline.getChannel returns a channel, the result also
         * requires that channel's importance not to be IMPORTANCE_NONE. When it returns null, or
         * below O, only the app-wide enabled state counts.
         */
        fun areNotificationsEnabled(context: Context): Boolean {
            val notificationManager = NotificationManagerCompat.from(context)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelOutline.getChannel(notificationManager.a)?.let {
                    return it.importance != NotificationManager.IMPORTANCE_NONE && notificationManager.a.areNotificationsEnabled()
                }
            }

            return notificationManager.a.areNotificationsEnabled()
        }

        /**
         * The when branches are tested in order, so a type in both sets gets the trip channel. Any
         * type in neither set, other than ECALL_HELP_NOTIFICATION, gets the generic channel id.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun getChannelId(type: PushNotificationType?): String {
            return when (type) {
                in PushNotificationType.tripNotificationTypes -> {
                    "TankTaler_TripEnd_Channel"
                }
                in PushNotificationType.topUpNotificationTypes -> {
                    "TankTaler_TopupReminder_Channel"
                }
                PushNotificationType.ECALL_HELP_NOTIFICATION -> {
                    "TankTaler_Help_Channel"
                }
                else -> {
                    "TankTaler_Channel"
                }
            }
        }

        /**
         * Android reads this as alternating off and on times in milliseconds, starting with a
         * delay: wait 250, vibrate 250, pause 250, vibrate 250.
         */
        private val VIBRATION_PATTERN = longArrayOf(250, 250, 250, 250)
        /**
         * Uses the fully qualified class name as the log tag.
         */
        private val TAG = RydNotificationPresenter::class.java.name
    }
}
