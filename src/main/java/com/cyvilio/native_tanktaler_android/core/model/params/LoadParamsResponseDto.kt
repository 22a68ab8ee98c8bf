/*
 * Response parameters; omitted fields default to -1 and null, while explicit nulls stay null.
 */
package com.cyvilio.native_tanktaler_android.core.model.params

data class LoadParamsResponseDto(val referralAmount: Int? = -1, val inviteLink: String? = null)
