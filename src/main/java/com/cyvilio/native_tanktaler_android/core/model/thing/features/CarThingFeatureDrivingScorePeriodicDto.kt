/*
 * Describes a periodic driving-score feature: besides the shared nullable CarThingFeatureDto
 * properties it carries texts, a list of categories with a default category, and a details object,
 * all declared non-null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * Only the five inherited properties may be null. Nothing here requires defaultCategory to be an
 * element of categories, and equality and copy cover all eleven properties.
 */
data class CarThingFeatureDrivingScorePeriodicDto(override val id: String?,
                                                  override val status: String?,
                                                  override val minAppVersion: String?,
                                                  override val platform: String?,
                                                  override val urlLogo: String?,
                                                  val noDataText: String,
                                                  val title: String,
                                                  val infoText: String,
                                                  val defaultCategory: DrivingScorePeriodicCategoryDto,
                                                  val categories: List<DrivingScorePeriodicCategoryDto>,
                                                  val drivingScoreDetails: DrivingScorePeriodicDetailsDto) : CarThingFeatureDto()
