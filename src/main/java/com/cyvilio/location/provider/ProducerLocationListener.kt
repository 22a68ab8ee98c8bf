/*
 * Forwards only the newest fix of each delivered batch into the producer channel; trySendBlocking
 * waits on the calling thread when the channel buffer is full.
 */
package com.cyvilio.location.provider

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class ProducerLocationListener(private val producer: ProducerScope<Location>) : LocationCallback() {
  override fun onLocationResult(result: LocationResult) {
    val location = result.locations.lastOrNull()
    producer.trySendBlocking(location!!)
  }
}
