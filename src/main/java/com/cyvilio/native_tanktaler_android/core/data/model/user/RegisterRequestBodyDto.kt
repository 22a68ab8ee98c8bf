/*
 * Collects the fields of a registration request; referrer, platform and method default to app,
 * android and email.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class RegisterRequestBodyDto @JvmOverloads constructor(
    var firstName: String,
    var email: String,
    var countryCode: String,

    val referrer: String = "app",
    val referralPlatform: String = "android",
    val registrationMethod: String = "email",
    val idToken: String,
    val idProvider: String,

    val sponsorFeaturePackTag: String? = null,
    val marketingPermissions: List<MarketingPermissionDto>? = null,
    val extraData: Map<String, Any>? = null,
    val voucherCode: String? = null,
)
