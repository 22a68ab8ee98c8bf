/*
 * Guest sign-up request body whose referrer and referralPlatform default to "app" and "Android".
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.model

import androidx.annotation.Keep

@Keep
data class RegisterLoginGuestRequestBodyDto @JvmOverloads constructor(
    val referrer: String = "app",
    val referralPlatform: String = "Android",
)
