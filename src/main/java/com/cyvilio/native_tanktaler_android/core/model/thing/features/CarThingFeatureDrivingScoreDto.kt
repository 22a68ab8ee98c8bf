/*
 * Carries a driving-score feature's title and terms-of-use URL alongside the shared
 * CarThingFeatureDto properties.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * A plain class rather than a data class, so equals compares identity and there is no generated
 * copy or componentN.
 */
class CarThingFeatureDrivingScoreDto(override val id: String?,
                                     override val status: String?,
                                     override val minAppVersion: String?,
                                     override val platform: String?,
                                     override val urlLogo: String?,
                                     val title: String?,
                                     val urlTermsOfUse: String?) : CarThingFeatureDto()
