/*
 * Holds the fields of one push notification and moves them between three forms: the string map
 * delivered by Firebase Cloud Messaging, this Kotlin object, and a JSON string stored as an Intent
 * extra. fromFCMData creates an instance and fills it through initFromMap, which parses the type,
 * copies each known key and assigns a random id when none is set. writeToNotificationPendingIntent
 * then serializes the instance into the notification Intent, and
 * readAndClearFromNotificationIntent later restores it from that Intent and removes the extra. The
 * Jackson annotations on the fields decide what goes into that JSON.
 */
package com.cyvilio.native_tanktaler_android.core.model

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

/**
 * Message object as received via push messages.
 */
class PushMessage {

    /**
     * Default empty string will be replaced in [initFromMap] with a random id if still empty
     */
    @JvmField
    @JsonProperty
    var messageId: String = ""

    /**
     * Set when the object is constructed, so a message built by fromFCMData records the time it
     * was parsed; a JSON read can replace it with the stored value.
     */
    @JvmField
    @JsonProperty
    var createdAt: Date = Date()

    /**
     * initFromMap always assigns a value here, falling back to UNKNOWN, so null remains only on an
     * instance that was never initialised.
     */
    @JvmField
    @JsonProperty
    var pushType: PushNotificationType? = null

    /**
     * Raw text of the map's "timestamp" key, kept unparsed; PushMessageAcknowledge sends it back
     * and uses an empty string when it is null.
     */
    @JvmField
    @JsonProperty
    var utcTimeStampString: String? = null

    /**
     * initFromMap stores false when the key is absent, so null remains only before initialisation.
     */
    @JvmField
    @JsonProperty
    var acknowledge: Boolean? = null

    @JvmField
    @JsonProperty
    var silent: Boolean? = null

    /**
     * The empty-string defaults on this and the following text fields are overwritten with null by
     * initFromMap whenever the map lacks the key, so readers must handle null.
     */
    @JvmField
    @JsonProperty
    var account: String? = ""

    @JvmField
    @JsonProperty
    var car: String? = ""

    @JvmField
    @JsonProperty
    var from: String? = ""

    @JvmField
    @JsonProperty
    var text: String? = ""

    @JvmField
    @JsonProperty
    var sound: String? = ""

    @JvmField
    @JsonProperty
    var title: String? = ""

    @JvmField
    @JsonProperty
    var tt: String? = ""

    @JvmField
    @JsonProperty
    var popupBody: String? = ""

    @JvmField
    @JsonProperty
    var popupButtonL: String? = ""

    @JvmField
    @JsonProperty
    var popupButtonR: String? = ""

    // embedded links

    @JvmField
    @JsonProperty
    var linksPopupButtonL_title: String? = ""

    /**
     * This "0" default is likewise replaced with null when the map has no matching key.
     */
    @JvmField
    @JsonProperty
    var linksPopupButtonL_openExternal: String? = "0"

    @JvmField
    @JsonProperty
    var linksPopupButtonL_success: String? = ""

    @JvmField
    @JsonProperty
    var linksPopupButtonL_expired: String? = ""

    @JvmField
    @JsonProperty
    var linksPopupButtonL_expiryTimestamp: String? = ""


    @JvmField
    @JsonProperty
    var linksPopupButtonR_title: String? = ""

    @JvmField
    @JsonProperty
    var linksPopupButtonR_openExternal: String? = "0"

    @JvmField
    @JsonProperty
    var linksPopupButtonR_success: String? = ""

    @JvmField
    @JsonProperty
    var linksPopupButtonR_expired: String? = ""

    @JvmField
    @JsonProperty
    var linksPopupButtonR_expiryTimestamp: String? = ""

    @JvmField
    @JsonProperty
    var deepLink: String? = ""

    @JvmField
    @JsonProperty
    var attachment: String? = ""

    @JvmField
    @JsonProperty
    var helpPhoneNumber: String? = null

    @JvmField
    @JsonProperty
    var helpLink: String? = null

    /**
     * initFromMap never sets lat or lon, so they keep Double.MAX_VALUE unless a JSON read supplies
     * a value.
     */
    @JvmField
    @JsonProperty
    var lat: Double = java.lang.Double.MAX_VALUE

    @JvmField
    @JsonProperty
    var lon: Double = java.lang.Double.MAX_VALUE

    @JvmField
    @JsonProperty
    var poiId: String? = ""

    /**
     * Starts as v4, and initFromMap restores v4 when the received value is empty, so it is
     * non-empty after initialisation.
     */
    @JvmField
    @JsonProperty
    var apiVersion: String? = API_VERSION_FALLBACK


    /**
     * Read-only alias for tt whose getter is excluded from JSON, so only the tt field is
     * serialized.
     */
    val TT: String?
        @JsonIgnore
        get() {
            return tt
        }

    /**
     * Fills this message with the data from the given FCM data map.
     *
     * @param fcmData the "data" part of a FCM remote message
     */

    @JsonIgnore
    fun initFromMap(fcmData: Map<String, String>) {

        // An absent or empty type, or one matching no constant, falls back to UNKNOWN with a
        // warning, so pushType is never null afterwards.
        val pushTypeString = fcmData[KEY_PUSH_TYPE]
        var pushType: PushNotificationType

        if (pushTypeString == null || pushTypeString.isEmpty()) {
            RydLog.logWarning("PushNotificationType", "Could not interpret type for missing type string! Falling back to UNKNOWN")
            pushType = PushNotificationType.UNKNOWN
        } else {
            try {
                // Uppercasing with Locale.US keeps the lookup independent of the device language;
                // "offer" is looked up as OFFER, and valueOf throws IllegalArgumentException if no
                // such constant exists.
                pushType = PushNotificationType.valueOf(pushTypeString.uppercase(Locale.US))
            } catch (e: IllegalArgumentException) {
                RydLog.logWarning("PushNotificationType", "Unknown push notification type: \"$pushTypeString\" , falling back to UNKNOWN")
                pushType = PushNotificationType.UNKNOWN
            }
        }

        this.pushType = pushType

        // String.toBoolean gives true only for "true" in any letter case; other text gives false
        // and a missing key leaves null.
        silent = fcmData[KEY_SILENT]
                ?.toBoolean()
        // Each lookup assigns null for a missing key, replacing the field's default.
        this.account = fcmData[KEY_ACCOUNT]
        this.car = fcmData[KEY_CAR]
        this.attachment = fcmData[ATTACHMENT]
        this.from = fcmData[KEY_FROM]
        this.text = fcmData[KEY_TEXT]
        this.sound = fcmData[KEY_SOUND]
        this.title = fcmData[KEY_TITLE]
        this.tt = fcmData[KEY_TT]
        this.popupBody = fcmData[KEY_POPUP_BODY]
        this.popupButtonL = fcmData[KEY_POPUP_BUTTON_L]
        this.popupButtonR = fcmData[KEY_POPUP_BUTTON_R]
        this.deepLink = fcmData[KEY_DEEPLINK]
        // Unlike silent, a missing acknowledge flag becomes false instead of null.
        this.acknowledge = fcmData[KEY_ACKNOWLEDGE]?.toBoolean() ?: false
        this.utcTimeStampString = fcmData[KEY_TIMESTAMP]

        linksPopupButtonR_title = fcmData[KEY_LINKS_POPUP_BUTTON_R_TITLE]
        linksPopupButtonR_openExternal = fcmData[KEY_LINKS_POPUP_BUTTON_R_OPEN_EXTERNAL]
        linksPopupButtonR_success = fcmData[KEY_LINKS_POPUP_BUTTON_R_SUCCESS]
        linksPopupButtonR_expired = fcmData[KEY_LINKS_POPUP_BUTTON_R_EXPIRED]
        linksPopupButtonR_expiryTimestamp = fcmData[KEY_LINKS_POPUP_BUTTON_R_EXPIRY_TIMESTAMP]

        linksPopupButtonL_title = fcmData[KEY_LINKS_POPUP_BUTTON_L_TITLE]
        linksPopupButtonL_openExternal = fcmData[KEY_LINKS_POPUP_BUTTON_L_OPEN_EXTERNAL]
        linksPopupButtonL_success = fcmData[KEY_LINKS_POPUP_BUTTON_L_SUCCESS]
        linksPopupButtonL_expired = fcmData[KEY_LINKS_POPUP_BUTTON_L_EXPIRED]
        linksPopupButtonL_expiryTimestamp = fcmData[KEY_LINKS_POPUP_BUTTON_L_EXPIRY_TIMESTAMP]

        this.helpPhoneNumber = fcmData[KEY_HELP_PHONE_NUMBER]
        this.helpLink = fcmData[KEY_HELP_LINK]
        this.poiId = fcmData[KEY_POI_ID]

        val receivedApiVersion = fcmData[KEY_API_VERSION]
        // A missing or empty value restores the fallback, because a plain assignment would store
        // null.
        if (StringUtils.isEmpty(receivedApiVersion)) {
            // nullsafe
            apiVersion = API_VERSION_FALLBACK
        } else {
            apiVersion = receivedApiVersion
        }

        // The map never supplies an id, so a fresh instance gets a random UUID here; an id that is
        // already non-empty is kept.
        if (StringUtils.isEmpty(messageId)) {
            messageId = UUID.randomUUID().toString()
        }
    }


    /**
     * @return text detailing the content of the push message for debugging purposes
     */
    override fun toString(): String {
        // A message whose type, title and deep link were all missing prints as "[UNKNOWN, <uuid>,
        // null, null]".
        return "[" + pushType + ", " + messageId + ", " + title + ", " + deepLink + "]"
    }


    /**
     * Puts the deep link, if present, in its own "deepLink" extra and the whole message as JSON in
     * the "pushMessageData" extra that readAndClearFromNotificationIntent reads.
     */
    fun writeToNotificationPendingIntent(notificationIntent: Intent) {

        if (!StringUtils.isEmpty(deepLink)) {
            RydLog.logDebug(this, "ADDING DEEPLINK to intent: $deepLink")
            notificationIntent.putExtra(KEY_DEEPLINK, deepLink)
        } else {
            RydLog.logDebug(this, "Adding NO DEEPLINK to intent.")
        }

        try {
            // The JSON is read back only to log the restored object; if either step throws, the
            // putExtra is skipped and the Intent carries no message data.
            val pushMessageDataJson = Util.objectMapper().writeValueAsString(this)
            val reReadMessage = Util.objectMapper().readValue(pushMessageDataJson, PushMessage::class.java)

            RydLog.logInfo("Reserialized: $reReadMessage")
            notificationIntent.putExtra(PENDING_INTENT_KEY, pushMessageDataJson)
        } catch (e: IOException) {
            // readAndClearFromNotificationIntent then finds no extra and returns null for this
            // notification.
            RydLog.logError(this, "Could not write push message ($this) as json\n\nFallback to empty payload (will not show up) :/", e)
        }

    }


    /**
     * @return true if the message contains a text
     */
    @JsonIgnore
    fun containsText(): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so missing or empty text gives false, while
        // " " gives true.
        return !TextUtils.isEmpty(text)
    }

    fun getAccount(): String? = account

    fun getAcknowledge(): Boolean? = acknowledge

    fun getApiVersion(): String? = apiVersion

    fun getAttachment(): String? = attachment

    fun getCar(): String? = car

    fun getCreatedAt(): Date = createdAt

    fun getDeepLink(): String? = deepLink

    fun getFrom(): String? = from

    fun getHelpLink(): String? = helpLink

    fun getHelpPhoneNumber(): String? = helpPhoneNumber

    fun getLat(): Double = lat

    fun getLon(): Double = lon

    fun getPoiId(): String? = poiId

    @JsonIgnore
    fun getPushType(): PushNotificationType? = pushType

    fun getSound(): String? = sound

    fun getText(): String? = text

    fun getTitle(): String? = title


    companion object {

        /**
         * Extra name shared by writeToNotificationPendingIntent and
         * readAndClearFromNotificationIntent.
         */
        private const val PENDING_INTENT_KEY = "pushMessageData"

        /**
         * These keys name entries in the FCM data map read by initFromMap; ATTACHMENT lacks the
         * KEY_ prefix but is used the same way, and KEY_DEEPLINK also names an Intent extra.
         */
        const val KEY_ACKNOWLEDGE = "acknowledge"

        const val KEY_ACCOUNT = "account"
        const val KEY_CAR = "car"
        const val KEY_FROM = "from"
        const val KEY_TEXT = "text"
        const val KEY_SOUND = "sound"
        const val KEY_TITLE = "title"
        const val KEY_TT = "tt"
        const val KEY_PUSH_TYPE = "pushType"
        const val KEY_SILENT = "silent"
        const val KEY_POPUP_BODY = "popupBody"
        const val KEY_POPUP_BUTTON_L = "popupButtonL"
        const val KEY_POPUP_BUTTON_R = "popupButtonR"
        const val KEY_LINKS_POPUP_BUTTON_L_TITLE = "linksPopupButtonL_title"
        const val KEY_LINKS_POPUP_BUTTON_L_OPEN_EXTERNAL = "linksPopupButtonL_openExternal"
        const val KEY_LINKS_POPUP_BUTTON_L_SUCCESS = "linksPopupButtonL_success"
        const val KEY_LINKS_POPUP_BUTTON_L_EXPIRED = "linksPopupButtonL_expired"
        const val KEY_LINKS_POPUP_BUTTON_L_EXPIRY_TIMESTAMP = "linksPopupButtonL_expiryTimestamp"

        const val KEY_LINKS_POPUP_BUTTON_R_TITLE = "linksPopupButtonR_title"
        const val KEY_LINKS_POPUP_BUTTON_R_OPEN_EXTERNAL = "linksPopupButtonR_openExternal"
        const val KEY_LINKS_POPUP_BUTTON_R_SUCCESS = "linksPopupButtonR_success"
        const val KEY_LINKS_POPUP_BUTTON_R_EXPIRED = "linksPopupButtonR_expired"
        const val KEY_LINKS_POPUP_BUTTON_R_EXPIRY_TIMESTAMP = "linksPopupButtonR_expiryTimestamp"

        const val KEY_DEEPLINK = "deepLink"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_HELP_PHONE_NUMBER = "helpPhoneNumber"
        const val KEY_HELP_LINK = "helpLink"
        const val ATTACHMENT = "attachment"
        const val KEY_POI_ID = "poiId"
        const val KEY_API_VERSION = "apiVersion"

        /**
         * Api version used when the push message names none
         */
        private const val API_VERSION_FALLBACK = "v4"

        /**
         * Creates a PushMessage filled with data from the given FCM data map.
         *
         * @param fcmData the "data" part of a FCM remote message
         */
        @JvmStatic
        @JvmName("fromFCMData")
        fun fromFCMData(fcmData: Map<String, String>): PushMessage {
            // The result has a non-null pushType and a non-empty messageId, as initFromMap
            // guarantees.
            val pm = PushMessage()
            pm.initFromMap(fcmData)
            return pm
        }


        @JvmStatic
        @JvmName("readAndClearFromNotificationIntent")
        fun readAndClearFromNotificationIntent(intent: Intent?): PushMessage? {
            // Returns null for a null Intent, a missing or empty extra, or JSON that cannot be
            // parsed.
            if (intent == null) {
                return null
            }
            val pushMessageJsonString = intent.getStringExtra(PENDING_INTENT_KEY)
            // The extra is removed before parsing, so a second call on the same Intent returns
            // null even when the first parse failed.
            intent.removeExtra(PENDING_INTENT_KEY)

            if (StringUtils.isEmpty(pushMessageJsonString)) {
                return null
            }

            try {
                return Util.objectMapper().readValue<PushMessage>(pushMessageJsonString, PushMessage::class.java)
            } catch (e: IOException) {
                RydLog.logError("PushMessage", "Could not read pusMessage from package! JsonString: $pushMessageJsonString. Will not process push message", e)
            }

            return null
        }
    }
}
