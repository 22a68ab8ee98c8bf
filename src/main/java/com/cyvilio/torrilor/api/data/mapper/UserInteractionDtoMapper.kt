/*
 * Turns an InteractionDto into a domain Interaction, copying its required flag.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.InteractionDto
import com.cyvilio.torrilor.api.domain.model.orders.Interaction

object UserInteractionDtoMapper {
    fun transform(interactionDto: InteractionDto): Interaction {
        // Absent urls leave interactionUrls null; otherwise InteractionUrlsDtoMapper converts
        // them.
        return Interaction(
            isRequired = interactionDto.isRequired,
            interactionUrls = interactionDto.urls?.let {InteractionUrlsDtoMapper.transform(it)}
        )
    }

}
