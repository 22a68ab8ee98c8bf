/*
 * Gathers editable profile fields, each defaulting to empty, and writes them onto a copy of a
 * User.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class UserPatch(
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val address: AddressPatch = AddressPatch(),
    val taxInfo: TaxInfoPatch = TaxInfoPatch(),
) {
    /**
     * Each patched field replaces the user's value even when empty, so an untouched default clears
     * it; a null taxId becomes an empty string.
     */
    fun applyToUser(user: User): User {
        // The copy keeps every User and address field not named here.
        return user.copy(
            firstName = firstName,
            lastName = lastName,
            phoneNumber = phoneNumber,
            address = user.address.copy(
                street = this.address.street,
                houseNumber = this.address.houseNumber,
                zip = this.address.zip,
                city = this.address.city,
                street2 = this.address.street2,
                countryCode = this.address.countryCode,
            ),
            taxId = this.taxInfo.taxId ?: "",
        )
    }
}
