/*
 * Maps domain UserDetails into the UserDetailsDto used in order requests, the opposite direction
 * to the other mappers here, copying the first name, last name and invoice email field by field.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.requests.DetailsAddressDto
import com.cyvilio.torrilor.api.data.model.orders.requests.UserDetailsDto
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails

object UserDetailsDtoMapper {
    fun transform(userDetails: UserDetails): UserDetailsDto {
        // The address is rebuilt as a DetailsAddressDto, with every field, street2 included,
        // passed through unchecked.
        return UserDetailsDto(
            firstName = userDetails.firstName,
            lastName = userDetails.lastName,
            invoiceEmail = userDetails.invoiceEmail,
            address = DetailsAddressDto(
                street = userDetails.address.street,
                street2 = userDetails.address.street2,
                houseNumber = userDetails.address.houseNumber,
                zip = userDetails.address.zip,
                city = userDetails.address.city,
                countryCode = userDetails.address.countryCode
            )
        )
    }
}
