/*
 * Tax info for the patch; both fields default to null.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model

data class PSPBillingTaxInfoPatchDto(
    val taxId: String? = null,
    val country: String? = null,
)
