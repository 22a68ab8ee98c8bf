/*
 * Holds make, model, year, engine, their ids, fuel type and identifying details, with every field
 * nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

/**
 * With no SerializedName here, a JSON key must match its property name exactly, such as "VIN".
 */
data class MakerModelYearEngineDto(
	val make: String?,
	val model: String?,
	val year: Int?,
	val engine: String?,
	val makeId: String?,
	val modelId: String?,
	val vehicleId: String?,

	val fuelType: String?,
	val fuelTypeId: String?,
	val fuelTypeDisplayName: String?,

	val needsReview: Boolean?,
	val VIN: String?,
	val licensePlate: String?,
	val color: String?,
	val cableStatus: String?
)
