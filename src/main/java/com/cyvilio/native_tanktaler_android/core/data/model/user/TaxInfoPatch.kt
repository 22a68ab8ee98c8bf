/*
 * Holds an optional tax ID and country, each null unless given.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class TaxInfoPatch(
    val taxId: String? = null,
    val country: String? = null
)
