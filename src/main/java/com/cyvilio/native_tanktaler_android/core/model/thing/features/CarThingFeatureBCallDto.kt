/*
 * Holds one BCall car feature as a read-only value. The five properties marked override fill in
 * CarThingFeatureDto. The other properties carry this feature's texts, colours, links, phone
 * numbers and buttons, plus nested opt-in, button-list and card objects.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureBCallDtcCardDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallActionButtonDto
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureXCallOptInDto

/**
 * title is the only property that cannot be null, so every instance must be given one.
 */
data class CarThingFeatureBCallDto(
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
    val buttonsInfoText: String?,
    val buttons: List<FeatureXCallActionButtonDto>?,
    val dtcCard: CarThingFeatureBCallDtcCardDto?,
): CarThingFeatureDto()
