/*
 * Holds the colors, title, body, button and info texts, and the button URL that style one
 * CarThingFeatureDto entry.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * Overrides id, status, minAppVersion, platform and urlLogo from the base class and adds nine
 * fields, all nullable, so readers must handle any missing value.
 */
data class CarThingFeatureAccidentReportDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,
    val backgroundColor: String?,
    val title: String?,
    val titleTextColor: String?,
    val body: String?,
    val bodyTextColor: String?,
    val buttonColor: String?,
    val buttonTextColor: String?,
    val buttonUrl: String?,
    val infoText: String?
) : CarThingFeatureDto()
