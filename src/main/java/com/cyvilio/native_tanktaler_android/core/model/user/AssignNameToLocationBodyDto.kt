/*
 * Request body carrying a name, an event id and location doubles.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

data class AssignNameToLocationBodyDto(
    val name:String,
    val eventId: String,
    val loc: List<Double>
)
