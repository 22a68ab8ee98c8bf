/*
 * Holds a name, an event id and a location given as a list of doubles.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

data class AssignNameToLocationBody(
    val name: String,
    val eventId: String,
    val loc: List<Double>
)
