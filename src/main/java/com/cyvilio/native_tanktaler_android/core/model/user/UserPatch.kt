/*
 * Carries the user-editable profile fields and copies them onto an existing User in place. The
 * string fields default to empty, so a patch built without them overwrites the user's values with
 * empty strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

public data class UserPatch(
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val address: AddressPatch = AddressPatch(),
    val taxInfo: TaxInfoPatch = TaxInfoPatch(),
) {

    public fun applyToUser(user: User) {
        user.run {
            this.firstName = this@UserPatch.firstName
            this.lastName = this@UserPatch.lastName
            this.phoneNumber = this@UserPatch.phoneNumber
            // Inside user.run, address resolves to the user's address, not the patch's address, so
            // the user's existing address object is edited in place.
            address.run {
                houseNumber = this@UserPatch.address.houseNumber
                street = this@UserPatch.address.street
                city = this@UserPatch.address.city
                zip = this@UserPatch.address.zip
                street2 = this@UserPatch.address.street2
                countryCode = this@UserPatch.address.countryCode
            }
            // orEmpty stores an empty string whenever the patch has no tax id.
            taxId = this@UserPatch.taxInfo.taxId.orEmpty()
        }
    }
}
