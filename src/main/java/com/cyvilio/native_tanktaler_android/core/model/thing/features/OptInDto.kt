package com.cyvilio.native_tanktaler_android.core.model.thing.features

import com.cyvilio.native_tanktaler_android.core.model.thing.ButtonDto

/**
 * Opt-in block of a partner tile feature as the backend sends it; every field may be absent.
 */
data class OptInDto(
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val name: String?,
    val accepted: Boolean,
    val privacyButtons: List<ButtonDto>?,
)
