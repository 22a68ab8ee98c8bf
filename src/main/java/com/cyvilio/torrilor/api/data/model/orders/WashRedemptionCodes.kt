package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.Serializable

/**
 * Both values are kept as raw strings; the expiration date is not parsed or checked here.
 */
@Serializable
data class WashRedemptionCodes(
    /**
     * The code which the customer can go to the car wash and redeem
     */
    val code: String,
    /**
     * End of the period in which the redemption code can be redeemed
     */
    val expirationDate: String
)
