/*
 * Outcome of sending feedback: plain success, or an error message.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

internal sealed class FeedbackState {
    object Success : FeedbackState()
    data class Error(val message: String) : FeedbackState()
}
