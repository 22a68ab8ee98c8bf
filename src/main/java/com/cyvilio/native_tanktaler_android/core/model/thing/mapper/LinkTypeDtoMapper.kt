package com.cyvilio.native_tanktaler_android.core.model.thing.mapper

import com.cyvilio.native_tanktaler_android.core.model.thing.LinkTypeDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCard

/**
 * Maps all known LinkTypeDto implementations to the related ContactCardLink.LinkType.
 */
object LinkTypeDtoMapper {

    /**
     * Transforms a [LinkTypeDto] into its current [CarThingFeatureContactCard.ContactCardLink.LinkType] instance
     */
    @JvmStatic
    fun transform(linkTypeDto: LinkTypeDto?): CarThingFeatureContactCard.ContactCardLink.LinkType =
            // Map every known instance
            when (linkTypeDto) {
                // Null and any LinkTypeDto constant not listed here reach UNKNOWN through else. A
                // constant added to LinkTypeDto still compiles without a branch here and maps to
                // UNKNOWN.
                LinkTypeDto.PHONE -> CarThingFeatureContactCard.ContactCardLink.LinkType.PHONE
                LinkTypeDto.WEB -> CarThingFeatureContactCard.ContactCardLink.LinkType.WEB
                LinkTypeDto.ADDRESS -> CarThingFeatureContactCard.ContactCardLink.LinkType.ADDRESS
                LinkTypeDto.EMAIL -> CarThingFeatureContactCard.ContactCardLink.LinkType.EMAIL
                else -> CarThingFeatureContactCard.ContactCardLink.LinkType.UNKNOWN
            }
}
