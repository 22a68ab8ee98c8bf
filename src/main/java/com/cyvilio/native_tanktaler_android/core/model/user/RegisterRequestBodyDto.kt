/*
 * Holds the body of a registration request, with referrer, platform and method defaulting to fixed
 * values.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import androidx.annotation.Keep

@Keep
data class RegisterRequestBodyDto @JvmOverloads constructor(
    var firstName: String,
    var email: String,
    var countryCode: String,
    val referrer: String = "app",
    val referralPlatform: String = "android",
    val registrationMethod: String = "email",
    val idToken: String,
    val idProvider: String,
    val marketingPermissions: List<MarketingPermissionDto>? = null
)
