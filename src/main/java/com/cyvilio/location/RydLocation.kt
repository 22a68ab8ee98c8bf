/*
 * Process-wide holder for a settable fine location provider and one shared high-accuracy update
 * request.
 */
package com.cyvilio.location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.cyvilio.location.provider.FineLocationProvider

public object RydLocation {

  var fineLocationProvider: FineLocationProvider? = null

  /**
   * The 1000 ms minimum interval caps delivery near one fix per second despite the 50 ms base
   * interval.
   */
  val locationRequest: LocationRequest =
    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 50L).apply {
      setWaitForAccurateLocation(true)
      setMinUpdateIntervalMillis(1000L)
      setMaxUpdateDelayMillis(0L)
    }.build()
}
