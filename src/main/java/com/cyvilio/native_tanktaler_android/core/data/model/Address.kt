/*
 * Holds a parcelable postal address whose country and role are stored as raw strings and exposed
 * through typed properties. Equality and hashing look only at street, house number, zip and city,
 * and toString builds a one-line display form.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

@Parcelize
public data class Address(
    public val street: String = "",
    public val houseNumber: String = "",
    public val zip: String = "",
    public val city: String = "",
    public var street2: String = "",
    public var type: String = "",
    public var countryCode: String = ""
) : Parcelable {

    /**
     * Each read parses countryCode again and yields UNKNOWN for codes it does not match; assigning
     * null stores an empty code.
     */
    public var country: AddressCountry?
        get() = AddressCountry.parse(countryCode)
        set(value) {
            countryCode = value?.countryCode.orEmpty()
        }
    public val addressType: AddressType
        get() = AddressType.from(type)

    public enum class AddressType {
        start,
        end,
        unknown;

        public companion object {
            public fun from(type: String?): AddressType {
                return when {
                    "start".equals(type) -> start
                    "end".equals(type) -> end
                    else -> unknown
                }
            }
        }
    }

    /**
     * Replaces the data class equality, so street2, type and countryCode are ignored; hashCode
     * below mixes the same four fields to stay consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val address = other as Address
        return city == address.city && houseNumber == address.houseNumber &&
                street == address.street && zip == address.zip
    }

    override fun hashCode(): Int {
        var result = street.hashCode()
        result = 31 * result + houseNumber.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + city.hashCode()
        return result
    }

    override fun toString(): String {
        // Example: street "Hauptstr", houseNumber "5", zip "10115", city "Berlin" and an empty
        // street2 give "Hauptstr 5, 10115 Berlin"; if zip and city are both empty, the comma part
        // is dropped.
        val cityLine = (if (TextUtils.isEmpty(zip)) "" else "$zip ") + city
        return street + street2 +
                (if (TextUtils.isEmpty(houseNumber)) "" else " $houseNumber") +
                (if (!TextUtils.isEmpty(cityLine)) ", $cityLine" else "")
    }
}
