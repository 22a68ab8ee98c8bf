/*
 * Immutable holder of contact texts, two nullable image URLs and a list of links.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class ContactEntity(
    val title: String,
    val text: String,
    val agentName: String,
    val agentImageUrl: String?,
    val companyImageUrl: String?,
    val links: List<ContactLinkEntity>,
)
