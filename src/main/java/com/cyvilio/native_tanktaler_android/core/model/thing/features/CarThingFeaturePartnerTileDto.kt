/*
 * Holds a partner tile feature: the five fields it overrides from CarThingFeatureDto, plus the
 * tile's texts, image, colors, an optional ButtonDto and an optional OptInDto.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.ButtonDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto

/**
 * featureTag and title are the only non-null properties, and as a plain class it compares by
 * identity.
 */
class CarThingFeaturePartnerTileDto(
    override val id: String?,
    override val status: String?,
    override val minAppVersion: String?,
    override val platform: String?,
    override val urlLogo: String?,

    val featureTag: String,
    val title: String,
    val text: String?,
    val imageUrl: String?,
    val info: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val button: ButtonDto?,
    val optIn: OptInDto?,
) : CarThingFeatureDto()
