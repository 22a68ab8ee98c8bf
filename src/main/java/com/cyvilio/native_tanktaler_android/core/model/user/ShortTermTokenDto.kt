/*
 * Wraps a single token string; @Keep shields it from shrinking.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import androidx.annotation.Keep

@Keep
data class ShortTermTokenDto(
    val token: String
)
