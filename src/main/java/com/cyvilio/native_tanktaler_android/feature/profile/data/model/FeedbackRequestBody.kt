/*
 * Groups a feedback message with the app version and platform as plain strings.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class FeedbackRequestBody(
    val message: String,
    val appver: String,
    val platform: String,
)
