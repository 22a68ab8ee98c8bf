/*
 * Carries one car feature's premium subscription data, including renewal, expiry, type and period
 * in months, all nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * Gson maps forcePremiumPurchaseState to the JSON key dialogState, so renaming the property keeps
 * that key.
 */
data class CarThingFeaturePremiumSubscriptionDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,
    val autoRenew: Boolean?,
    val expiryDate: String?,
    val type: String?,
    @SerializedName("dialogState")
    val forcePremiumPurchaseState: String?,
    val dongleState: String?,
    val periodMonths: Int?,
) : CarThingFeatureDto()
