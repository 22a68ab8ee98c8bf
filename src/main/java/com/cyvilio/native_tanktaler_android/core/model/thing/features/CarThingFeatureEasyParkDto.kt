/*
 * Describes a parking feature of a car: the shared CarThingFeatureDto fields plus an opt-in
 * record, an auto-stop flag and a zone search page URL.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureEasyParkOptInDto

/**
 * Only parkingZoneSearchPageUrl is declared non-nullable.
 */
data class CarThingFeatureEasyParkDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,

    val optIn: CarThingFeatureEasyParkOptInDto?,
    val autoStopParking: Boolean?,
    val parkingZoneSearchPageUrl: String
) : CarThingFeatureDto()
