/*
 * Converts a network params DTO into the domain Params, keeping only its invite link.
 */
package com.cyvilio.native_tanktaler_android.feature.params.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.params.ParamsDto
import com.cyvilio.native_tanktaler_android.feature.params.domain.model.Params

fun ParamsDto.toParams(): Params =
    Params(inviteLink)
