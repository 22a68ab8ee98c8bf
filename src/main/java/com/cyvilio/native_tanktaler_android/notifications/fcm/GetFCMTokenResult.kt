/*
 * Outcome of a token fetch: either the token, or a bare failure.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

sealed class GetFCMTokenResult {

    object Failed : GetFCMTokenResult()

    data class Success(val token: String) : GetFCMTokenResult()
}
