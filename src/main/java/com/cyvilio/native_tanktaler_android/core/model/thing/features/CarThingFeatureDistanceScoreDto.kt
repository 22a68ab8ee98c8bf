/*
 * Holds the settings of a distance-score feature: the shared CarThingFeatureDto properties plus a
 * points cap, a minimum distance and a factor, each nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * maxPoints is a Long and the other two numbers are Doubles; equality and copy cover all eight
 * properties.
 */
data class CarThingFeatureDistanceScoreDto(override val id: String?,
                                      override val status: String?,
                                      override val minAppVersion: String?,
                                      override val platform: String?,
                                      override val urlLogo: String?,
                                      val maxPoints: Long?,
                                      val minDistanceM: Double?,
                                      val pointsFactor: Double?) : CarThingFeatureDto()
