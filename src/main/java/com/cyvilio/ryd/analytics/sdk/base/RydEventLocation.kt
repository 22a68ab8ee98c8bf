/*
 * Gives an event's location as either known coordinates with a mock flag or Unavailable.
 */
package com.cyvilio.ryd.analytics.sdk.base

sealed class RydEventLocation {
    data class Available(
        val latitude: Double,
        val longitude: Double,
        val isMock: Boolean,
    ) : RydEventLocation()

    data object Unavailable : RydEventLocation()
}
