/*
 * Holds the id, sent time and sample time of a push message, built either from a PushMessage or
 * from PushData.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.PushData
import java.util.Date

data class PushMessageAcknowledge(
    val messageId: String,
    val sentTime: String,
    val sampleTime: Date
) {
    companion object {

        /**
         * A null messageId or timestamp becomes ""; sampleTime is the PushMessage's createdAt, not
         * its sent time.
         */
        fun fromPushMessage(pushMessage: PushMessage): PushMessageAcknowledge {
            return PushMessageAcknowledge(
                messageId = pushMessage.messageId ?: "",
                sentTime = pushMessage.utcTimeStampString ?: "",
                sampleTime = pushMessage.createdAt
            )
        }

        fun fromPushData(pushData: PushData): PushMessageAcknowledge {
            return PushMessageAcknowledge(
                messageId = pushData.messageId,
                sentTime = pushData.sentTime,
                sampleTime = pushData.sampleTime
            )
        }
    }
}
