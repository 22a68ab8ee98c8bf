/*
 * Holds the configuration of a car thing's eCall feature as an immutable data class. It has the
 * five properties overridden from CarThingFeatureDto, then display texts, colours, phone numbers
 * and links, an opt-in agreement, and three setup pages that share one setup-data type.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallOptInDto

/**
 * Only title is non-nullable, so creating one needs a title while every other field may be null;
 * equals and hashCode cover all 27 constructor properties.
 */
data class CarThingFeatureECallDto(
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
    val signUpName: String?,
    val disabledText: String?,
    val enabledText: String?,
    val timestamp: String?,
    val setupIntroduction: CarThingFeatureECallSetupDataDto?,
    val setupPrivacyPolicy: CarThingFeatureECallSetupDataDto?,
    val setupDongleMount: CarThingFeatureECallSetupDataDto?,
) : CarThingFeatureDto()
