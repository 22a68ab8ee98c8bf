/*
 * Holds a home screen customization feature: the five fields it overrides from CarThingFeatureDto,
 * plus color, title and image URL strings for the vehicle stats, history, campaign, logo, bar,
 * splash screen and xCall parts.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * As a data class it gets equals, hashCode, copy and toString over all constructor properties, and
 * every property is nullable, so readers must handle each value being absent.
 */
data class CarThingFeatureHomeScreenCustomizationDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,

    val vehicleStatsTextColor: String?,
    val vehicleStatsBackgroundColor: String?,
    val historyTextColor: String?,
    val historyBackgroundColor: String?,
    val campaignTextColor: String?,
    val campaignBackgroundColor: String?,
    val logoBackgroundColor: String?,
    val barBackgroundColor: String?,
    val splashScreenLogoBackgroundColor: String?,
    val splashScreenLogoUrl: String?,
    val vehicleStatsTitle: String?,
    val historyTitle: String?,
    val campaignTitle: String?,
    val xCallCommonName: String?,
    val xCallRadialButtonIconUrl: String?
) : CarThingFeatureDto()
