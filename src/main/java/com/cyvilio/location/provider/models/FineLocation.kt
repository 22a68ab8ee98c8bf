package com.cyvilio.location.provider.models

import android.location.Location

/**
 * This represents the current status of Location Availability
 */
sealed class FineLocation {
    /**
     * Represents first ever location availability
     */
    data object NotYetAvailable : FineLocation()

    /**
     * Represents good a good fine location available
     *
     * @param location fine location
     */
    data class Available(val location: Location) : FineLocation()

    /**
     * Represents good a found location but not accurate enough, coarse location if you prefer so
     */
    data class NotAccurate(val location: Location) : FineLocation()

    /**
     * Represents a state where no more available to retrieve location.
     */
    data object Unknown : FineLocation()
}
