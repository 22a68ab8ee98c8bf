/*
 * Carries a push message's id, raw timestamp string and creation time for acknowledging it;
 * fromPushMessage copies them, using an empty string for a missing timestamp.
 */
package com.cyvilio.native_tanktaler_android.core.model

import java.util.Date

/**
 * Used when acknowledging a push message.
 */
data class PushMessageAcknowledge(val messageId: String, val sentTime: String, val sampleTime: Date) {

    companion object {

        fun fromPushMessage(pushMessage: PushMessage): PushMessageAcknowledge {
            return PushMessageAcknowledge(pushMessage.messageId, pushMessage.utcTimeStampString ?: "", pushMessage.createdAt)
        }
    }

}
