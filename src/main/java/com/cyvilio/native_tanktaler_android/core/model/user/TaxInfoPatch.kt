/*
 * Patch body whose tax id and country each default to null.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import androidx.annotation.Keep

@Keep
data class TaxInfoPatch(
    val taxId: String? = null,
    val country: String? = null
)
