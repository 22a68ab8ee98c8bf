/*
 * Optional minute bounds of a price period, which toString shows as a label in hours.
 */
package com.cyvilio.torrilor.api.domain.model

data class PriceDurationEntity(
    val startInMin: Int?,
    val endInMin: Int?
) {
    override fun toString(): String {
        // Integer division drops the remainder, so 90 minutes gives 1 and 150 gives 2; a null
        // bound stays null.
        val startHours = startInMin?.div(60)
        val endHours = endInMin?.div(60)

        // When both bounds are null, the result is an empty string.
        return when {
            startHours != null && endHours != null -> "Between $startHours - $endHours hours"
            startHours == null && endHours != null -> "For $endHours hours"
            endHours == null && startHours != null -> "Starting From $startHours hours"
            else -> ""
        }
    }
}
