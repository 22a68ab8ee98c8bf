/*
 * Holds one charging plug's id, name, fees, type and occupancy; only its power value may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

data class EvPlugEntity(
    val id: String, // plugId
    val plugName: String,
    val chargingFees: List<FeeEntity>,
    val powerInKwh: String?,
    val plugTypeEntity: PlugTypeEntity,
    val isOccupied: Boolean,
)
