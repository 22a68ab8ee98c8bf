/*
 * Either a Success holding a nullable AppliedDiscountEntity or an Error wrapping a TorriLorError.
 */
package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.presentation.model.AppliedDiscountEntity

sealed class TopUpActionResource<out T> {
    data class Success<T>(val data: AppliedDiscountEntity?) : TopUpActionResource<T>()
    data class Error(val torriLorError: TorriLorError) : TopUpActionResource<Nothing>()
}
