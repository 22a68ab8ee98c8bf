package com.cyvilio.location.provider

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

// Forwards location results to the current listener, if one is set.
internal class ClearableLocationCallback : LocationCallback() {
  /**
   * While null, incoming results are dropped silently; availability changes are always ignored.
   */
  var listener: ProducerLocationListener? = null

  override fun onLocationAvailability(locationAvailability: LocationAvailability) {}
  override fun onLocationResult(locationResult: LocationResult) {
    listener?.onLocationResult(locationResult)
  }
}
