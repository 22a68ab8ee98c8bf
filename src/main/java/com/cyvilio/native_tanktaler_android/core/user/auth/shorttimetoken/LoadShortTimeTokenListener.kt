/*
 * Callback pair reporting either a loaded token string or a failed load.
 */
package com.cyvilio.native_tanktaler_android.core.user.auth.shorttimetoken

interface LoadShortTimeTokenListener {

  fun onTokenLoaded(token: String)

  fun onTokenLoadFailed()
}
