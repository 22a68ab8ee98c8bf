/*
 * Carries only the five properties that CarThingFeatureDto requires, adding no fields of its own
 * for the Campaigns feature.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

data class CarThingFeatureCampaignsDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?
): CarThingFeatureDto()
