/*
 * Turns push messages into system notifications, keeps one notification channel per push category,
 * reports whether notifications can reach the user, and acknowledges received pushes to the
 * backend. showNotification drops a message that has no text, or, below API 26, one whose type the
 * user blocked. It then builds the notification through createNotificationBuilderForType, which on
 * API 26+ first registers the matching channel via channelIdFor and channelFor. Every
 * PendingIntent it creates takes the next request code from the shared pendingIntentProvider
 * counter, and the notification is posted at once or, when an attachment is set, only after its
 * bitmap is fetched. sendPushApproval is independent and collects acknowledgement results on a
 * lazily created IO scope.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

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
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.common.util.BuildSdkProvider
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessageAcknowledge
import com.cyvilio.native_tanktaler_android.core.domain.usecase.AcknowledgePushUseCase
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashRestartActivity
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent

/**
 * Takes data as received from the push message and creates a notification based
 * on this data.
 *
 * Below API 26 a notification is not shown if the user blocked its push type.
 *
 * Additionally the notification first attempts to download an attached
 * image.
 *
 * The presenter also makes sure every push type gets a notification
 * channel.
 *
 * Besides notifications this presenter is also responsible for acknowledging
 * received push messages.
 */
class RydNotificationPresenter(
    private val rydStorage: RydStorage,
    val notificationManager: NotificationManager,
    private val resourcesProvider: NotificationResourcesProvider,
    private val pendingIntentProvider: NotificationPendingIntentProvider,
    provider: BuildSdkProvider,
    private val acknowledgePushUseCase: AcknowledgePushUseCase
) : KoinComponent {
    // coroutine scope used to collect acknowledge results, unhandled exceptions are only logged.
    private val coroutineScope by lazy {
        // The scope is created on the first acknowledgement. SupervisorJob keeps one failed
        // collection from cancelling the scope, so later sendPushApproval calls can still launch.
        CoroutineScope(
            SupervisorJob() + CoroutineExceptionHandler { _, exception ->
                RydLog.logVerbose(this, "Unhandled coroutine exception while acknowledging:\n${exception.message}")
            } + Dispatchers.IO
        )
    }

    /**
     * Builds the whole notification on the calling thread and posts it with
     * notificationManager.notify, or hands posting to the bitmap worker. A message whose pushType
     * is null gets a null id and is built but not posted.
     */
    fun showNotification(pushMessage: PushMessage) {
        val pushText = pushMessage.text

        // A null or empty text returns before any channel is registered or any request code is
        // consumed.
        if (pushText.isNullOrEmpty()) {
            RydLog.logInfo(TAG, "this notification does not contain required field! Not shown.")
            return
        }

        val type = pushMessage.pushType
        // From API 26 the user blocks a type through its channel, so the stored preference is read
        // only on older releases, and only when the type is known.
        if (type != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!rydStorage.isPushNotificationEnabled(type)) {
                RydLog.logDebug(TAG, "Suppressing push message with type ${pushMessage.pushType}, blocked by user. $pushMessage")
                return
            }
        }

        // A fixed id per type makes a newer push replace the shown one of the same id. TRIP_END
        // and TOP_UP both map to 103, so either replaces the other. All other known types share
        // Int.MIN_VALUE.
        val notificationId = when (pushMessage.pushType) {
            null -> null
            PushNotificationType.TRIP_END_NOTIFICATION -> 103
            PushNotificationType.ECALL_HELP_NOTIFICATION -> 105
            PushNotificationType.ENGINE_OIL_CHANGE_NOTIFICATION -> 104
            PushNotificationType.STATE_NOTIFICATION -> 102
            PushNotificationType.TOP_UP_NOTIFICATION -> 103
            else -> Int.MIN_VALUE
        }
        // Empty tt gives null, so no sub text is shown. "49-30123" is kept as is, while "4930123"
        // becomes "+4930123".
        val telNumber = pushMessage.tt
            ?.takeIf(String::isNotEmpty)
            ?.run {
                takeIf { contains("-") } ?: "+$this"
            }
        val notificationBuilder = createNotificationBuilderForType(pushMessage.pushType)
        // This is the builder's own action list, so the call and link actions added below end up
        // in the built notification.
        val actions = notificationBuilder.mActions

        // LED 1000 ms on, 3000 ms off, in the accent colour (setLights also sets
        // FLAG_SHOW_LIGHTS).
        notificationBuilder.setSmallIcon(R.drawable.ryd_notification_icon_white)
        notificationBuilder.setLights(resourcesProvider.accentColor, 1000, 3000)
        // From API 26 the channel's settings take effect instead of the vibration, lights and
        // sound set on this builder.
        notificationBuilder.setVibrate(vibrationPattern)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setColor(resourcesProvider.accentColor)
        notificationBuilder.setContentTitle(titleOrDefault(pushMessage))
        notificationBuilder.setTicker(titleOrDefault(pushMessage))
        notificationBuilder.setContentText(pushMessage.text)
        notificationBuilder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(pushMessage.text)
                .setBigContentTitle(titleOrDefault(pushMessage))
        )
        // SINGLE_TOP with CLEAR_TOP reuses a running SplashRestartActivity and removes activities
        // above it instead of stacking a new one.
        val splashIntent = Intent(pendingIntentProvider.context, SplashRestartActivity::class.java)
        splashIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        pushMessage.writeToNotificationPendingIntent(splashIntent)
        // Each PendingIntent gets a fresh request code. With FLAG_UPDATE_CURRENT, a reused code
        // for a matching intent would overwrite the extras of an older notification's pending
        // intent.
        val contentIntent = PendingIntent.getActivity(
            pendingIntentProvider.context,
            pendingIntentProvider.requestCode++,
            splashIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(contentIntent)
        // Only "default" maps to the system notification sound. null means silent, and any other
        // value is logged and also gives silence.
        val defaultUri: Uri? = when (pushMessage.sound) {
            null -> null
            "default" -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            else -> null.also { RydLog.logError("The sound set is unknown: ${pushMessage.sound}") }
        }
        notificationBuilder.setSound(defaultUri)
        notificationBuilder.setSubText(telNumber)

        // The help push gets up to two actions, each with no icon (0) and its own request code.
        // ACTION_DIAL opens the dialer with the number filled in rather than calling.
        if (pushMessage.pushType == PushNotificationType.ECALL_HELP_NOTIFICATION) { // additional actions for help push
            if (!pushMessage.helpPhoneNumber.isNullOrEmpty()) {
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${pushMessage.helpPhoneNumber ?: ""}"))
                val callAction = PendingIntent.getActivity(
                    pendingIntentProvider.context,
                    pendingIntentProvider.requestCode++,
                    callIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                actions.add(
                    NotificationCompat.Action(
                        0,
                        resourcesProvider.getString(R.string.ryd_notification_action_call),
                        callAction
                    )
                )
            }
            if (!pushMessage.helpLink.isNullOrEmpty()) {
                val linkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pushMessage.helpLink ?: ""))
                val linkAction = PendingIntent.getActivity(
                    pendingIntentProvider.context,
                    pendingIntentProvider.requestCode++,
                    linkIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                actions.add(
                    NotificationCompat.Action(
                        0,
                        resourcesProvider.getString(R.string.ryd_notification_action_open_link),
                        linkAction
                    )
                )

            }
        }

        // Without an attachment the notification is posted at once. Otherwise it is posted only
        // from the worker's callback, and BigPictureStyle replaces the BigTextStyle set above.
        if (pushMessage.attachment.isNullOrEmpty()) {
            if (notificationId != null) {
                notificationManager.notify(notificationId, notificationBuilder.build())
            }
        } else {
            val bitmapUrl = pushMessage.attachment ?: ""
            val bitmapWorker = FetchBitmapCoroutineWorker(bitmapUrl) { bitmap ->
                notificationBuilder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                )
                if (notificationId != null) {
                    notificationManager.notify(notificationId, notificationBuilder.build())
                }
            }
            bitmapWorker.execute()
        }
    }

    /**
     * The local pay-for-gas notice for a station's brand (a blank brand reads as the gas station
     * fallback). Its id is fixed, so a newer one replaces the previous one.
     */
    fun showBrandNotification(brand: String, currencyCode: String?, pendingIntent: PendingIntent?) {
        // A blank brand, for example "  ", is replaced by the gas station fallback string. A null
        // currency code is inserted as "".
        val message = resourcesProvider.context.getString(
            R.string.NOTIFICATION_msg_p4g_initial_push_popup_body,
            brand.takeUnless { it.isBlank() }
                ?: resourcesProvider.getString(R.string.GENERIC_poi_gas_station_fallback),
            currencyCode ?: ""
        )
        val title = resourcesProvider.getString(R.string.NOTIFICATION_title_msg_p4g_initial_push)
        // A null type resolves to the basic channel on API 26+.
        val builder = createNotificationBuilderForType(null)
            .setSmallIcon(R.drawable.ryd_notification_icon_white)
            .setContentTitle(title)
            .setContentText(message)
            .setTicker(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title))
            .setContentIntent(pendingIntent)
        // Id 100 differs from every id showNotification uses (102–105 and Int.MIN_VALUE), so it
        // never replaces a push notification.
        notificationManager.notify(100, builder.build())
    }

    /**
     * Sending an acknowledgement for a push message on the backend.
     * No retry here.
     */
    fun sendPushApproval(pushMessage: PushMessage) {
        // A missing messageId or timestamp becomes an empty string; sentTime is the message's
        // timestamp.
        val acknowledgeMessage = PushMessageAcknowledge.fromPushData(
            PushData(
                messageId = pushMessage.messageId ?: "",
                sampleTime = pushMessage.createdAt,
                sentTime = pushMessage.utcTimeStampString ?: ""
            )
        )
        // Returns immediately. The flow runs on the IO scope, each result is only logged, and
        // exceptions thrown by the flow reach the scope's handler.
        acknowledgePushUseCase(acknowledgeMessage)
            .onEach { result ->
                when (result) {
                    is ApiResult.Success -> {
                        RydLog.logDebug(this, "Push notification acknowledge request success")
                    }
                    is ApiResult.Error -> {
                        RydLog.logInfo(this, "Push notification acknowledge request failed. Caused by:\n${result.error}")
                    }
                    is ApiResult.Failure -> {
                        RydLog.logInfo(this, "Push notification acknowledge request failed. Caused by:\n${result.exception.message}")
                    }
                }
            }.launchIn(coroutineScope)
    }

    // From API 26 on the builder uses the channel of the given type, which is registered first.
    private fun createNotificationBuilderForType(type: PushNotificationType?): NotificationCompat.Builder {
        // Creating a channel whose id already exists does not reset the user's settings, so
        // calling this for every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = channelIdFor(type)
            val channel = channelFor(channelId, resourcesProvider)
            notificationManager.createNotificationChannel(channel)
            return NotificationCompat.Builder(resourcesProvider.context, channel.id)
        }
        // Below API 26 there are no channels, so the builder is created without an id.
        @Suppress("DEPRECATION")
        return NotificationCompat.Builder(resourcesProvider.context)
    }

    /**
     * A null or empty title falls back to the generic info title.
     */
    private fun titleOrDefault(pushMessage: PushMessage): String {
        return pushMessage.title?.ifEmpty { null }
            ?: resourcesProvider.getString(R.string.dialogbox_title_info)
    }

    companion object {
        private val TAG = RydNotificationPresenter::class.java.name
        /**
         * The pattern waits 250 ms, then vibrates 250 ms, pauses 250 ms and vibrates 250 ms.
         */
        private val vibrationPattern = longArrayOf(250, 250, 250, 250)

        /**
         * User settings belong to a channel id, so changing one of these ids creates a new channel
         * and leaves the old settings behind.
         */
        private const val TRIP_END_CHANNEL_ID = "TankTaler_TripEnd_Channel"
        private const val EMERGENCY_CHANNEL_ID = "TankTaler_Help_Channel"
        private const val TOPUP_CHANNEL_ID = "TankTaler_TopupReminder_Channel"
        private const val BASIC_CHANNEL_ID = "TankTaler_Channel"

        /**
         * Every channel gets lights, a badge and full content on the lock screen. Only the id,
         * name, importance and description vary.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        private fun createChannel(
            id: String,
            importance: Int,
            name: String,
            description: String? = null
        ) = NotificationChannel(id, name, importance).apply {
            if (description != null) {
                this.description = description
            }
            enableLights(true)
            // On API 26+ this blue, not the accent colour given to the builder, is the light
            // colour.
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setShowBadge(true)
        }

        /** Registers the channel of each given type. */
        @RequiresApi(Build.VERSION_CODES.O)
        fun createNotificationChannels(context: Context, types: List<PushNotificationType>) {
            // Registers channels without needing a presenter instance, for example before any push
            // arrives.
            types.forEach { registerChannel(context, it) }
        }

        /**
         * Notifications are on for the app and, from API 26, the basic channel (when registered)
         * is not switched off.
         */
        fun areNotificationsEnabled(context: Context): Boolean =
            isChannelEnabled(context, BASIC_CHANNEL_ID)

        /** The app may notify and the channel with [channelId], if registered, is not switched off. */
        @JvmStatic
        fun isChannelEnabled(context: Context, channelId: String): Boolean {
            // If the channel was never registered, getNotificationChannel returns null and only
            // the app-wide switch decides.
            val notificationManager = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.getNotificationChannel(channelId)?.let {
                    // Importance NONE means the user switched this channel off. Both the channel
                    // and the app-wide switch must be on.
                    return it.importance != NotificationManager.IMPORTANCE_NONE && notificationManager.areNotificationsEnabled()
                }
            }
            return notificationManager.areNotificationsEnabled()
        }

        /**
         * Registers a channel for the given type.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun registerChannel(context: Context, pushType: PushNotificationType) {
            // Builds its own resources provider from the context, so it works without a presenter.
            val provider = NotificationResourcesProvider(context)
            val channel = channelFor(channelIdFor(pushType), provider)
            // If the system service is unavailable, nothing is registered and no error is raised.
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }

        /**
         * The channel to use for the given notification channel id.
         * This will default to a basic channel if the channel id provided is invalid.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        private fun channelFor(
            channelId: String,
            provider: NotificationResourcesProvider,
        ): NotificationChannel =
            when (channelId) {
                // Only the help channel uses IMPORTANCE_HIGH. Any unknown id falls through to the
                // basic channel, which has a fixed literal name and no description.
                TRIP_END_CHANNEL_ID -> createChannel(TRIP_END_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT, provider.getString(R.string.notifications_trip), provider.getString(R.string.notifications_trip_channel_description))
                EMERGENCY_CHANNEL_ID ->  createChannel(EMERGENCY_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH, provider.getString(R.string.notifications_help), provider.getString(R.string.notifications_help_channel_description))
                TOPUP_CHANNEL_ID -> createChannel(TOPUP_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT, provider.getString(R.string.notifications_TopUp), provider.getString(R.string.notifications_TopUp_channel_description))
                else -> createChannel(BASIC_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT, "acme")
            }

        /**
         * The channel id depending on the type of notification.
         */
        private fun channelIdFor(type: PushNotificationType?): String =
            when (type) {
                in PushNotificationType.TRIP_PUSH_TYPES -> TRIP_END_CHANNEL_ID
                in PushNotificationType.TOPUP_PUSH_TYPES -> TOPUP_CHANNEL_ID
                // The first matching branch wins, so a type in TRIP_PUSH_TYPES maps to the trip
                // channel before the top-up and help checks are tried. A null type reaches the
                // basic channel.
                PushNotificationType.ECALL_HELP_NOTIFICATION -> EMERGENCY_CHANNEL_ID
                else -> BASIC_CHANNEL_ID
            }
    }
}
