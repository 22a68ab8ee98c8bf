/*
 * Patch payload for billing details, nesting the address and tax info DTOs.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model

data class PSPBillingDetailsPatchDto(
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val address: PSPBillingAddressPatchDto,
    val taxInfo: PSPBillingTaxInfoPatchDto
)
