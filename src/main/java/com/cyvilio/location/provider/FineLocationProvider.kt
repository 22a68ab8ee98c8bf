package com.cyvilio.location.provider

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.cyvilio.location.provider.models.RydLocationSetting
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * The device's fine location from the fused provider of Google Play services. Where Play services
 * are absent [apiClient] stays null and the reads go to the framework's [locationManager].
 * Callers must hold location permission.
 */
@SuppressLint("MissingPermission")
class FineLocationProvider {
  /**
   * Reading this before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var locationProvider: FusedLocationProviderClient
  var apiClient: SettingsClient? = null
  var locationManager: LocationManager? = null

  /** The last known fix, or null. */
  suspend fun getLastLocation(): Location? =
    if (apiClient != null) {
      locationProvider.lastLocation.await()
    } else {
      locationManager?.let { manager ->
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
      }
    }

  /** A fresh fix where one can be had, else the last known one. */
  suspend fun getCurrentLocation(): Location? =
    if (apiClient != null) {
      locationProvider.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).await()
    } else {
      getLastLocation()
    }

  /** Fixes as they come; collecting starts the updates and cancelling stops them. */
  fun getLocationUpdates(locationRequest: LocationRequest): Flow<Location> = callbackFlow {
    val manager = locationManager
    if (apiClient != null || manager == null) {
      collectLocationUpdates(this@FineLocationProvider, locationRequest)
    } else {
      val listener = LocationListener { location -> trySend(location) }
      manager.getProviders(true).forEach { provider ->
        manager.requestLocationUpdates(provider, locationRequest.minUpdateIntervalMillis, 0f, listener, Looper.getMainLooper())
      }
      awaitClose { manager.removeUpdates(listener) }
    }
  }

  /** Whether the device settings allow the request; a resolvable failure keeps its exception. */
  suspend fun checkLocationSettings(request: LocationSettingsRequest): RydLocationSetting {
    val client = apiClient
      ?: return if (locationManager?.let { LocationManagerCompat.isLocationEnabled(it) } == true) {
        RydLocationSetting.Success
      } else {
        RydLocationSetting.UnRecoverable
      }
    return try {
      client.checkLocationSettings(request).await()
      RydLocationSetting.Success
    } catch (e: ResolvableApiException) {
      RydLocationSetting.Recoverable(e)
    } catch (e: Exception) {
      RydLocationSetting.UnRecoverable
    }
  }
}
