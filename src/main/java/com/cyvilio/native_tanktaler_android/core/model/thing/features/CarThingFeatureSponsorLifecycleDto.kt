/*
 * Carries a sponsor lifecycle feature: the shared CarThingFeatureDto fields plus one content
 * property.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * Every field is nullable, so absent values are held as null.
 */
data class CarThingFeatureSponsorLifecycleDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,
    // content properties
    val cableOrderDialog: String?
) : CarThingFeatureDto()
