/*
 * Models a driver's names, phone and primary flag, with checks for filled details and for matching
 * content.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.cyvilio.native_tanktaler_android.core.model.thing.DriverJava

data class Driver(
        val _id: String?,
        val firstName: String?,
        val lastName: String?,
        val phoneNumber: String?,
        val primary: Boolean) {

    /**
     * _id and primary are ignored, so a driver with only an id counts as unset.
     */
    fun isSet(): Boolean = !firstName.isNullOrEmpty() || !lastName.isNullOrEmpty() || !phoneNumber.isNullOrEmpty()

    /**
     * Unlike equals, skips _id and also matches a DriverJava; null or any other type gives false.
     */
    fun contentEquals(other: Any?): Boolean =
            if (other is Driver) {
                firstName == other.firstName && lastName == other.lastName && phoneNumber == other.phoneNumber && primary == other.primary
            }
            else if (other is DriverJava) {
                firstName == other.firstName && lastName == other.lastName && phoneNumber == other.phoneNumber && primary == other.isPrimary
            }
            else false
}
