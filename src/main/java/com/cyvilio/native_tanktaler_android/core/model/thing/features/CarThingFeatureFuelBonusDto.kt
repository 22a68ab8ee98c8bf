/*
 * Describes a fuel bonus feature: the shared CarThingFeatureDto fields plus two
 * FeatureFuelBonusDataDto records.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.FeatureFuelBonusDataDto

data class CarThingFeatureFuelBonusDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,

    @SerializedName(value = "DONGLE")
    val dongle: FeatureFuelBonusDataDto?,
    @SerializedName(value = "APP_ONLY")
    val appOnly: FeatureFuelBonusDataDto?
) : CarThingFeatureDto()
