/*
 * Copies the start, success and error URLs from the response DTO into the domain model unchanged.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.InteractionUrlsDto
import com.cyvilio.torrilor.api.domain.model.orders.InteractionUrls

object InteractionUrlsDtoMapper {

    internal fun transform(interactionUrlsDto: InteractionUrlsDto): InteractionUrls =
        InteractionUrls(
            start = interactionUrlsDto.start,
            success = interactionUrlsDto.success,
            error = interactionUrlsDto.error
        )
}
