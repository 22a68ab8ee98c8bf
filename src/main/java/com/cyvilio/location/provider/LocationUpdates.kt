/*
 * Bridges fused-client location updates into a callbackFlow producer, registering a callback on
 * the main looper and removing it when the flow closes.
 */
package com.cyvilio.location.provider

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Location>.collectLocationUpdates(
  locationProvider: FineLocationProvider,
  locationRequest: LocationRequest
) {
  val locationListener = ProducerLocationListener(this)

  val clearableCallback = ClearableLocationCallback()
  clearableCallback.listener = locationListener

  val task = locationProvider.locationProvider.requestLocationUpdates(
    locationRequest,
    clearableCallback,
    Looper.getMainLooper()
  )

  // A cancelled or failed registration task ends the flow with the task's exception.
  task.addOnCanceledListener { close(task.exception) }

  task.addOnFailureListener { exception -> close(exception) }

  // awaitClose holds the producer open until collection stops; callbackFlow fails without it.
  awaitClose {
    locationProvider.locationProvider.removeLocationUpdates(clearableCallback)
  }
}
