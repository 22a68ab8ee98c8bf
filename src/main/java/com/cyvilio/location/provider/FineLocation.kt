/*
 * Outcomes for a fine-location request: no information yet, a usable fix, no fix so far, missing
 * permission, or an error, which may carry a resolution intent.
 */
package com.cyvilio.location.provider

import android.app.PendingIntent
import android.location.Location

sealed class FineLocation {
    object Unknown : FineLocation()

    data class Available(val location: Location) : FineLocation()

    data class RecoverableError(val resolution: PendingIntent) : FineLocation()

    data class UnrecoverableError(val exception: Exception) : FineLocation()

    object NotYetAvailable : FineLocation()

    object NoPermission : FineLocation()
}
