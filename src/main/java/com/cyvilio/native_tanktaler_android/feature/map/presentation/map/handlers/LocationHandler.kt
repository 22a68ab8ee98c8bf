/*
 * Decides whether the map can use device location by combining the fine-location permission with
 * whether the GPS or network provider is switched on. rememberLocationEnabled keeps the provider
 * state in Compose state, which a broadcast receiver refreshes only between resume and pause.
 * LocationHandler reruns its effect whenever the permission or the provider state changes, and
 * calls exactly one of its three callbacks each time.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.cyvilio.native_tanktaler_android.core.common.util.OnLifecycleEvent

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LocationHandler(
  onLocationEnabled: () -> Unit,
  onLocationDisabled: () -> Unit = {},
  onPermissionDenied: () -> Unit = {},
) {
  val permissionState = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)
  val locationEnabledState = rememberLocationEnabled()

  // Keyed on both inputs, the effect runs on first composition and again on every change. For
  // example, with permission granted and both providers off, onLocationDisabled runs. Turning GPS
  // on then flips the state to true, and onLocationEnabled runs.
  LaunchedEffect(permissionState.status, locationEnabledState.value) {
    when {
      permissionState.status.isGranted && locationEnabledState.value -> {
        // Location is available
        onLocationEnabled()
      }
      // Only reached when permission is granted but neither provider is on.
      permissionState.status.isGranted -> {
        // Location is not available
        onLocationDisabled()
      }
      else -> {
        // Permission denied
        onPermissionDenied()
      }
    }
  }
}

fun isLocationEnabled(context: Context): Boolean {
  val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

  // Checked for GPS provider and network provider (not passive).
  return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

@Composable
fun rememberLocationEnabled(): MutableState<Boolean>  {
  val context = LocalContext.current

  // The initial value is read once, on first composition. Later updates come only from the
  // receiver below.
  val isLocationEnabledState = remember {
    mutableStateOf(isLocationEnabled(context))
  }

  val providerChangedReceiver = remember {
    object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent?) {
        // The context used here is the receiver's own parameter, which shadows the composable's
        // context.
        if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
          isLocationEnabledState.value = isLocationEnabled(context)
        }
      }
    }
  }
  val intentFilter = remember {
    IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
  }

  // Registers the receiver while the lifecycle is resumed and unregisters it when paused
  val receiverObserver = remember(context, intentFilter) {
    { _: LifecycleOwner, event: Lifecycle.Event ->
      when (event) {
        // Resume and pause pair up, so each unregister follows a matching register.
        Lifecycle.Event.ON_RESUME -> context.registerReceiver(providerChangedReceiver, intentFilter)
        Lifecycle.Event.ON_PAUSE -> context.unregisterReceiver(providerChangedReceiver)
        else -> Unit
      }
      // registerReceiver returns an Intent?, so this trailing Unit keeps the lambda's return type
      // Unit.
      Unit
    }
  }
  OnLifecycleEvent(receiverObserver)

  // The state object itself is returned, so callers observe it and recompose when the receiver
  // changes its value.
  return isLocationEnabledState
}
