package com.cyvilio.torrilor.api.domain.model

import com.cyvilio.torrilor.api.core.utils.TorriLorError

/**
 * Invalid and Error carry the same TorriLorError type, so callers tell them apart only by subclass.
 */
sealed class RydValidationResult {
    data object Valid : RydValidationResult()
    data class Invalid(val error: TorriLorError) : RydValidationResult()
    data class Error(val error: TorriLorError) : RydValidationResult()
}
