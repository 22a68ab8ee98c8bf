/*
 * Serializable model holding a list of TemplateDto values under beforeProductSelection.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ExtraInformationForCustomerDto (
    val beforeProductSelection: List<TemplateDto>
)
