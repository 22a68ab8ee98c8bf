/*
 * Holds the MCall feature: the five fields it overrides from CarThingFeatureDto, plus display
 * texts, colors, breakdown and emergency numbers, a button's look, and an optional
 * FeatureXCallOptInDto privacy agreement.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallOptInDto

/**
 * A plain class rather than a data class, so equality is by identity; title is its only non-null
 * String, and active is a nullable Boolean, so null stays distinct from false.
 */
class CarThingFeatureMCallDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,

    val title: String,
    val titleTextColor: String?,
    val titleBackgroundColor: String?,
    val infoText: String?,
    val serviceProvider: String?,
    val urlTermsOfUse: String?,
    val breakdownNumber: String?,
    val emergencyNumber: String?,
    val buttonIconUrl: String?,
    val buttonColor: String?,
    val buttonText: String?,
    val buttonTextColor: String?,
    val bodyText: String?,
    val privacyAgreement: FeatureXCallOptInDto?,

    val active: Boolean?,
) : CarThingFeatureDto()
