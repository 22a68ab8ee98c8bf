package com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils

import com.cyvilio.ryd.BackendEnvironment

/**
 * Constants relating to Google Pay.
 */
object Constants {

    /**
     * Supported card authentication methods.
     *
     * "PAN_ONLY" is only added when [BackendEnvironment.isProduction] is true.
     */
    val allowedAuthMethods =
        listOfNotNull(
            "CRYPTOGRAM_3DS",
                if (!BackendEnvironment.isProduction) null else "PAN_ONLY"
        )

    /**
     * Default card networks, used when remote config provides no list.
     */
    val allowedCardNetworks = listOf(
        "MASTERCARD",
        "VISA",
        "AMEX",
    )
}
