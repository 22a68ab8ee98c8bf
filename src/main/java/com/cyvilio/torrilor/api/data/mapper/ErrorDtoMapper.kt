/*
 * Turns optional error DTOs into core error models; the generic-error overload calls the
 * description overload for the nested description.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.core.model.ErrorDescription
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.data.model.ErrorDescriptionDto
import com.cyvilio.torrilor.api.data.model.GenericErrorDto

object ErrorDtoMapper {

    internal fun transform(errorDto: GenericErrorDto?): GenericError {
        // A null error DTO still yields a GenericError with a fixed message, error code 0 and no
        // description, so the result is never null.
        return errorDto?.run {
            GenericError(
                message = message,
                errorCode = errorCode,
                errorDescription = transform(
                    errorDescriptionDto = errorDescription
                )
            )
        } ?: GenericError(message = "Error is not present", errorCode = 0, errorDescription = null)
    }

    /**
     * Returns null for null input; otherwise passes title and details positionally.
     */
    internal fun transform(errorDescriptionDto: ErrorDescriptionDto?): ErrorDescription? {
        return errorDescriptionDto?.run { ErrorDescription(title, details) }
    }
}
