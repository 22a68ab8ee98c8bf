/*
 * Holds a received push message's id, sent time and sample time as a value type. Equality, hashing
 * and the string form all use these three fields, as a data class would.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

import java.util.Date

class PushData(
    val messageId: String,
    val sentTime: String,
    val sampleTime: Date
) {
    /**
     * Combines the three field hashes with factor 31, in the same order that equals compares them.
     */
    override fun hashCode(): kotlin.Int = (messageId.hashCode()*31+sentTime.hashCode())*31+sampleTime.hashCode()

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is PushData) return false
        if (messageId != other.messageId) return false
        if (sentTime != other.sentTime) return false
        if (sampleTime != other.sampleTime) return false

        return true
    }

    override fun toString(): kotlin.String = "PushData(messageId=$messageId, sentTime=$sentTime, sampleTime=$sampleTime)"
}
