/*
 * Builds a domain Address from an AddressDto field by field; each of the seven text fields goes
 * through orEmpty, so a null street, zip, type or other part becomes an empty string.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.Address
import com.cyvilio.native_tanktaler_android.core.data.model.AddressDto

internal object AddressDtoMapper {

    fun transform(addressDto: AddressDto): Address {
        return Address(
            street = addressDto.street.orEmpty(),
            houseNumber = addressDto.houseNumber.orEmpty(),
            zip = addressDto.zip.orEmpty(),
            city = addressDto.city.orEmpty(),
            street2 = addressDto.street2.orEmpty(),
            type = addressDto.type.orEmpty(),
            countryCode = addressDto.countryCode.orEmpty()
        )
    }
}
