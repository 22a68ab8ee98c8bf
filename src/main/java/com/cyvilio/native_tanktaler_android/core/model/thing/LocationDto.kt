/*
 * Holds a Gson-mapped location in which the JSON key "loc" fills coordinates, and every field is
 * nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.AddressDto

data class LocationDto(
	@SerializedName("loc")
	val coordinates: List<Double>?,
	val timestamp: String?,
	val type: String?,
	val address: AddressDto?,
	val name: String?
)
