/*
 * Holds a tax id, which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import androidx.annotation.Keep

@Keep
data class TaxInfoDto(
    val taxId: String?
)
