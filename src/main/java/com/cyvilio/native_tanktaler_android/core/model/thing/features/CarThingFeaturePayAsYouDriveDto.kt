/*
 * Carries one car feature's pay-as-you-drive data: per-km price, paid-distance cap, terms-of-use
 * details, dialog state and insurance identifiers, all nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * The first five properties override members of CarThingFeatureDto; the rest belong only to this
 * feature.
 */
data class CarThingFeaturePayAsYouDriveDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,
    val dataTransferTermsOfUseAcceptedDate: String?,
    val pricePerKmEuro: Double?,
    val maxPaidDistanceMPerCY: Double?,
    val urlTermsOfUse: String?,
    val termsOfUseText: String?,
    val title: String?,
    val infoText: String?,
    val dialogState: String?,
    val licensePlate: String?,
    val insuranceNo: String?,
) : CarThingFeatureDto()
