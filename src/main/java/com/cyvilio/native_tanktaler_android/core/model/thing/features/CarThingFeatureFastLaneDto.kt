/*
 * Carries only the shared CarThingFeatureDto fields, with no data of its own.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * Not a data class, so two instances compare by reference.
 */
class CarThingFeatureFastLaneDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?
) : CarThingFeatureDto()
