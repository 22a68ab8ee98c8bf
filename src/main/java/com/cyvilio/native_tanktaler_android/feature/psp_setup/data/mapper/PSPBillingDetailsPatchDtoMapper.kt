/*
 * Converts the core billing details model into the nested patch payload, building the address and
 * tax info DTOs from the same source object. The mapper is a stateless singleton, so transform can
 * be called at any time and in any order.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.mapper

import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.PSPBillingAddressPatchDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.PSPBillingDetailsPatchDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.PSPBillingTaxInfoPatchDto

object PSPBillingDetailsPatchDtoMapper {
    /**
     * Some field names change between layers: zipCode becomes zip and additional becomes street2,
     * and the address country code feeds both the address and the tax info.
     */
    fun transform(billingDetails: PSPBillingDetails): PSPBillingDetailsPatchDto {
        // With an empty taxId, taxInfo is still set, but as PSPBillingTaxInfoPatchDto with both
        // taxId and country left null rather than omitted.
        return PSPBillingDetailsPatchDto(
            firstName = billingDetails.firstName,
            lastName = billingDetails.lastName,
            phoneNumber = billingDetails.phoneNumber,
            address = PSPBillingAddressPatchDto(
                houseNumber = billingDetails.address.houseNumber,
                zip = billingDetails.address.zipCode,
                street = billingDetails.address.street,
                city = billingDetails.address.city,
                street2 = billingDetails.address.additional,
                countryCode = billingDetails.address.country.countryCode
            ),
            // Tax info is only sent when a tax id was entered
            taxInfo = if (billingDetails.taxId.isNotEmpty()) PSPBillingTaxInfoPatchDto(
                taxId = billingDetails.taxId,
                country = billingDetails.address.country.countryCode
            ) else PSPBillingTaxInfoPatchDto()
        )
    }


}
