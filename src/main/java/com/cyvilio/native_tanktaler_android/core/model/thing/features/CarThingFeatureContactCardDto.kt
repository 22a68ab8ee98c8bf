/*
 * Holds one contact-card feature: the five properties shared by every CarThingFeatureDto subtype,
 * plus display text, an image URL, a name and a list of links, all nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.ContactCardLinkDto

/**
 * Being a data class, its equality, hashCode and copy use all ten constructor properties, and a
 * null links value stays distinct from an empty list.
 */
data class CarThingFeatureContactCardDto(override val id: String?,
                                         override val status: String?,
                                         override val minAppVersion: String?,
                                         override val platform: String?,
                                         override val urlLogo: String?,
                                         val title: String?,
                                         val text: String?,
                                         val urlImage: String?,
                                         val name: String?,
                                         val links: List<ContactCardLinkDto>?) : CarThingFeatureDto()
