/*
 * Holds a nullable CarThingFeatureBCallDtcCard together with a required breakDownNumber string.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

data class CarThingBCall(
    val bcallDtCard: CarThingFeatureBCallDtcCard?,
    val breakDownNumber: String
)
