/*
 * Models one push notification payload and moves it between two forms: fromFCMData builds an
 * instance from the string map of a Firebase Cloud Messaging message, and Jackson JSON lets it
 * travel inside a notification Intent. writeToNotificationPendingIntent serializes the instance
 * into an Intent extra, and readAndClearFromNotificationIntent later parses that extra back and
 * removes it. Setters are private, so after construction the fields change only through
 * initFromMap or Jackson deserialization. Missing type, version or id values are replaced during
 * mapping, so a message built from FCM data has a pushType, an apiVersion and a non-empty
 * messageId.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import android.content.Intent
import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.ryd.utils.RydLog
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.UUID

class PushMessage {
    companion object {
        /**
         * Used both as the field default and whenever the FCM data has no apiVersion or an empty
         * one.
         */
        private const val API_VERSION_FALLBACK = "v4"
        const val KEY_POPUP_BUTTON_L = "popupButtonL"
        const val KEY_POPUP_BUTTON_R = "popupButtonR"
        const val KEY_PUSH_TYPE = "pushType"
        const val KEY_SOUND = "sound"
        const val KEY_MESSAGE_ID = "messageId"
        const val KEY_API_VERSION = "apiVersion"
        const val KEY_LINKS_POPUP_BUTTON_R_TITLE = "linksPopupButtonR_title"
        const val KEY_LINKS_POPUP_BUTTON_R_OPEN_EXTERNAL = "linksPopupButtonR_openExternal"
        const val KEY_LINKS_POPUP_BUTTON_R_SUCCESS = "linksPopupButtonR_success"
        const val KEY_LINKS_POPUP_BUTTON_R_EXPIRED = "linksPopupButtonR_expired"
        const val KEY_LINKS_POPUP_BUTTON_R_EXPIRY_TIMESTAMP = "linksPopupButtonR_expiryTimestamp"
        const val KEY_LINKS_POPUP_BUTTON_L_TITLE = "linksPopupButtonL_title"
        const val KEY_LINKS_POPUP_BUTTON_L_OPEN_EXTERNAL = "linksPopupButtonL_openExternal"
        const val KEY_LINKS_POPUP_BUTTON_L_SUCCESS = "linksPopupButtonL_success"
        const val KEY_LINKS_POPUP_BUTTON_L_EXPIRED = "linksPopupButtonL_expired"
        const val KEY_LINKS_POPUP_BUTTON_L_EXPIRY_TIMESTAMP = "linksPopupButtonL_expiryTimestamp"
        const val KEY_POI_ID = "poiId"
        const val ATTACHMENT = "attachment"
        const val KEY_FROM = "from"
        const val KEY_TEXT = "text"
        const val KEY_TITLE = "title"
        const val KEY_POPUP_BODY = "popupBody"
        const val KEY_DEEPLINK = "deepLink"
        const val KEY_CAR = "car"
        const val KEY_ACCOUNT = "account"
        const val KEY_TT = "tt"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_ACKNOWLEDGE = "acknowledge"
        const val KEY_SILENT = "silent"
        const val KEY_HELP_PHONE_NUMBER = "helpPhoneNumber"
        const val KEY_HELP_LINK = "helpLink"

        /**
         * The no-argument constructor sets the field defaults first; initFromMap then overwrites
         * the mapped fields, so most keys absent from data leave their field null rather than at
         * its declared default.
         */
        fun fromFCMData(data: Map<String, String>): PushMessage = PushMessage().apply {
            initFromMap(data)
        }

        /**
         * Intent extra key under which writeToNotificationPendingIntent stores the JSON form and
         * from which readAndClearFromNotificationIntent reads it.
         */
        const val PENDING_INTENT_KEY = "pushMessageData"

        fun readAndClearFromNotificationIntent(intent: Intent?): PushMessage? {
            if (intent == null)
                return null
            val jsonString = intent.getStringExtra(PENDING_INTENT_KEY)
            // Removing the extra before parsing consumes the payload once: a second call on the
            // same Intent finds no extra and returns null, even if parsing failed the first time.
            intent.removeExtra(PENDING_INTENT_KEY)
            return if (StringUtils.isEmpty(jsonString)) {
                null
            } else {
                try {
                    // Only IOException is caught here; Jackson parse and mapping errors fall into
                    // that type, so the message is dropped with a logged error.
                    Util.objectMapper().readValue(jsonString, PushMessage::class.java)
                } catch (e: IOException) {
                    RydLog.logError(
                        PushMessage::class.java.simpleName,
                        "Could not read pusMessage from package! JsonString: $jsonString. Will not process push message" +
                                "\n" + RydLog.stackTraceToString(e)
                    )
                    null
                }
            }
        }
    }

    @JsonIgnore
    private fun initFromMap(data: Map<String, String>) {
        val typeString = data[KEY_PUSH_TYPE]
        // A null or empty type maps to UNKNOWN; otherwise the string is upper-cased with Locale.US
        // so matching does not depend on the device locale, e.g. "abc" becomes "ABC" before
        // valueOf, and a name with no matching constant also falls back to UNKNOWN.
        this.pushType = if (typeString.isNullOrEmpty()) {
            RydLog.logWarning(
                "PushNotificationType",
                "Could not interpret type for missing type string! Falling back to UNKNOWN"
            )
            PushNotificationType.UNKNOWN
        } else {
            try {
                PushNotificationType.valueOf(typeString.uppercase(Locale.US))
            } catch (e: IllegalArgumentException) {
                RydLog.logWarning(
                    "PushNotificationType",
                    "Unknown push notification type: \"$typeString\" , falling back to UNKNOWN"
                )
                PushNotificationType.UNKNOWN
            }
        }
        // silent stays null when the key is absent; a present value is true only for "true" in any
        // letter case, otherwise false.
        this.silent = data[KEY_SILENT]?.toBoolean()
        this.account = data[KEY_ACCOUNT]
        this.messageId = data[KEY_MESSAGE_ID]
        this.car = data[KEY_CAR]
        this.attachment = data[ATTACHMENT]
        this.from = data[KEY_FROM]
        this.text = data[KEY_TEXT]
        this.sound = data[KEY_SOUND]
        this.title = data[KEY_TITLE]
        this.tt = data[KEY_TT]
        this.popupBody = data[KEY_POPUP_BODY]
        this.popupButtonL = data[KEY_POPUP_BUTTON_L]
        this.popupButtonR = data[KEY_POPUP_BUTTON_R]
        this.deepLink = data[KEY_DEEPLINK]
        // parseBoolean treats null as false, so unlike silent, acknowledge is never null after
        // this mapping.
        this.acknowledge = java.lang.Boolean.parseBoolean(data[KEY_ACKNOWLEDGE])
        this.utcTimeStampString = data[KEY_TIMESTAMP]
        this.linksPopupButtonRTitle = data[KEY_LINKS_POPUP_BUTTON_R_TITLE]
        // When the key is missing this replaces the "0" field default with null; that default only
        // survives in instances Jackson builds from JSON lacking this property.
        this.linksPopupButtonROpenExternal = data[KEY_LINKS_POPUP_BUTTON_R_OPEN_EXTERNAL]
        this.linksPopupButtonRSuccess = data[KEY_LINKS_POPUP_BUTTON_R_SUCCESS]
        this.linksPopupButtonRExpired = data[KEY_LINKS_POPUP_BUTTON_R_EXPIRED]
        this.linksPopupButtonRExpiryTimestamp = data[KEY_LINKS_POPUP_BUTTON_R_EXPIRY_TIMESTAMP]
        this.linksPopupButtonLTitle = data[KEY_LINKS_POPUP_BUTTON_L_TITLE]
        this.linksPopupButtonLOpenExternal = data[KEY_LINKS_POPUP_BUTTON_L_OPEN_EXTERNAL]
        this.linksPopupButtonLSuccess = data[KEY_LINKS_POPUP_BUTTON_L_SUCCESS]
        this.linksPopupButtonLExpired = data[KEY_LINKS_POPUP_BUTTON_L_EXPIRED]
        this.linksPopupButtonLExpiryTimestamp =
            data[KEY_LINKS_POPUP_BUTTON_L_EXPIRY_TIMESTAMP]
        this.helpPhoneNumber = data[KEY_HELP_PHONE_NUMBER]
        this.helpLink = data[KEY_HELP_LINK]
        this.poiId = data[KEY_POI_ID]
        // Null or empty values fall back to API_VERSION_FALLBACK; the !! relies on
        // StringUtils.isEmpty treating null as empty.
        this.apiVersion = data[KEY_API_VERSION].let {
            if (StringUtils.isEmpty(it))
                API_VERSION_FALLBACK
            else it!!
        }
        // Gives FCM-built messages an id, e.g. for PushMessageAcknowledge; a random UUID keeps two
        // messages without ids from sharing one.
        if (StringUtils.isEmpty(messageId))
            messageId = UUID.randomUUID().toString()
    }

    @JsonProperty
    var pushType: PushNotificationType? = null
        private set

    @JsonProperty
    var silent: Boolean? = null
        private set

    @JsonProperty
    var account: String? = ""
        private set

    @JsonProperty
    var messageId: String? = ""
        private set

    /**
     * Set to the construction time; for instances read back from JSON, Jackson can overwrite it
     * with the serialized value, so it keeps the time of the first object across the Intent round
     * trip.
     */
    @JsonProperty
    var createdAt = Date()
        private set

    @JsonProperty
    var car: String? = ""
        private set

    @JsonProperty
    var from: String? = ""
        private set

    @JsonProperty
    var text: String? = ""
        private set

    @JsonProperty
    var sound: String? = ""
        private set

    @JsonProperty
    var title: String? = ""
        private set

    @JsonProperty
    var tt: String? = ""
        @JsonIgnore get
        private set

    @JsonProperty
    var utcTimeStampString: String? = null
        private set

    @JsonProperty
    var acknowledge: Boolean? = null
        private set

    @JsonProperty
    var popupBody: String? = ""
        private set

    @JsonProperty
    var popupButtonL: String? = ""
        private set

    @JsonProperty
    var popupButtonR: String? = ""
        private set

    @JsonProperty(value = KEY_LINKS_POPUP_BUTTON_R_TITLE)
    var linksPopupButtonRTitle: String? = ""
        private set

    @JsonProperty(value = KEY_LINKS_POPUP_BUTTON_R_OPEN_EXTERNAL)
    var linksPopupButtonROpenExternal: String? = "0"
        private set

    @JsonProperty(value = KEY_LINKS_POPUP_BUTTON_R_SUCCESS)
    var linksPopupButtonRSuccess: String? = ""
        private set

    @JsonProperty(value = KEY_LINKS_POPUP_BUTTON_R_EXPIRED)
    var linksPopupButtonRExpired: String? = ""
        private set

    @JsonProperty(KEY_LINKS_POPUP_BUTTON_R_EXPIRY_TIMESTAMP)
    var linksPopupButtonRExpiryTimestamp: String? = ""
        private set

    @JsonProperty(KEY_LINKS_POPUP_BUTTON_L_TITLE)
    var linksPopupButtonLTitle: String? = ""
        private set

    @JsonProperty(KEY_LINKS_POPUP_BUTTON_L_OPEN_EXTERNAL)
    var linksPopupButtonLOpenExternal: String? = "0"
        private set

    @JsonProperty(KEY_LINKS_POPUP_BUTTON_L_SUCCESS)
    var linksPopupButtonLSuccess: String? = ""
        private set

    @JsonProperty(KEY_LINKS_POPUP_BUTTON_L_EXPIRED)
    var linksPopupButtonLExpired: String? = ""
        private set

    @JsonProperty(KEY_LINKS_POPUP_BUTTON_L_EXPIRY_TIMESTAMP)
    var linksPopupButtonLExpiryTimestamp: String? = ""
        private set

    @JsonProperty
    var deepLink: String? = ""
        private set

    @JsonProperty
    var attachment: String? = ""
        private set

    /**
     * initFromMap does not set lat or lon, so they stay at Double.MAX_VALUE unless JSON supplies
     * values.
     */
    @JsonProperty
    var lat: Double = Double.MAX_VALUE
        private set

    @JsonProperty
    var lon: Double = Double.MAX_VALUE
        private set

    @JsonProperty
    var helpPhoneNumber: String? = null
        private set

    @JsonProperty
    var helpLink: String? = null
        private set

    @JsonProperty
    var poiId: String? = ""
        private set

    @JsonProperty
    var apiVersion: String = API_VERSION_FALLBACK
        private set

    @JsonIgnore
    fun containsText() = !TextUtils.isEmpty(text)

    override fun toString(): String {
        return "[" + pushType + ", " + messageId + ", " + title + ", " + deepLink + "]"
    }

    /** Writes the push message to a notification intent's extra and also adds its deep link
     */
    fun writeToNotificationPendingIntent(notificationIntent: Intent) {
        // The deep link goes into its own extra under KEY_DEEPLINK as well as into the JSON, so a
        // reader can get it without parsing the whole message.
        if (!StringUtils.isEmpty(deepLink)) {
            RydLog.logVerbose(this, "ADDING DEEPLINK to intent: $deepLink")
            notificationIntent.putExtra(KEY_DEEPLINK, deepLink)
        } else {
            RydLog.logVerbose(this, "Will not add deeplink since deeplink is null or empty!")
        }

        try {
            // The JSON is parsed back right away and only logged; if either step throws, the extra
            // under PENDING_INTENT_KEY is not written and readAndClearFromNotificationIntent later
            // returns null for this Intent.
            val serialized = Util.objectMapper().writeValueAsString(this)
            val reReadMessage = Util.objectMapper().readValue(
                serialized, PushMessage::class.java
            )
            RydLog.logVerbose("Reserialized: $reReadMessage")
            notificationIntent.putExtra(PENDING_INTENT_KEY, serialized)
        } catch (e: IOException) {
            RydLog.logError(
                this,
                "Could not write push message (" + this +
                        ") as json\n\nFallback to empty payload (will not show up) :/" +
                        "\n" + RydLog.stackTraceToString(e)
            )
        }
    }
}
