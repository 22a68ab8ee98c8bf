/*
 * Feeds a fixed coordinate into the fused client's mock mode once per second, from a coroutine in
 * the given scope, until it is reset. Each mocker holds at most one running mock job, which the
 * companion functions start, replace and stop.
 */
package com.cyvilio.location

import android.location.Location
import android.os.SystemClock
import com.cyvilio.location.provider.FineLocationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RydLocationMocker(
  private val fineLocationProviderV2: FineLocationProvider,
  private val scope: CoroutineScope
) {
  private var mockJob: Job? = null

  companion object {
    fun setLocationMock(mocker: RydLocationMocker, latitude: Double, longitude: Double) {
      // Cancelling first keeps only one feed alive when the mock moves to a new point.
      mocker.mockJob?.cancel()

      val updateInterval = 1000L
      mocker.mockJob = mocker.scope.launch {
        while (isActive) {
          val provider: FineLocationProvider = mocker.fineLocationProviderV2
          // Mock mode is set again on every pass, so each tick reasserts it.
          provider.locationProvider.setMockMode(true)
          val loc = Location("gps")
          loc.latitude = latitude
          loc.longitude = longitude
          loc.accuracy = 1f
          loc.time = System.currentTimeMillis()
          loc.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
          provider.locationProvider.setMockLocation(loc)
          delay(updateInterval)
        }
      }
    }

    /** Stops the running mock, if any, and turns mock mode off. */
    fun resetLocationMock(mocker: RydLocationMocker) {
      mocker.mockJob?.cancel()
      // Mock mode is turned off even when no job was running.
      mocker.fineLocationProviderV2.locationProvider.setMockMode(false)
    }
  }
}
