/*
 * Puts a FineLocationProvider into RydLocation.fineLocationProvider and gives it the fused
 * location client, the framework LocationManager and, only when Google Play services report
 * SUCCESS, a settings client. If a provider is already set, the call leaves it unchanged, so
 * repeated runs do not replace it.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import android.location.LocationManager
import androidx.startup.Initializer
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.cyvilio.location.RydLocation
import com.cyvilio.location.provider.FineLocationProvider

class RydLocationInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // This null check is the only guard, so the first provider that is set stays in place.
        if (RydLocation.fineLocationProvider == null) {
            val provider = FineLocationProvider()
            RydLocation.fineLocationProvider = provider
            // The clients come from the context passed to create. Without Google Play services the
            // settings client stays null and the framework's LocationManager is read instead.
            provider.locationProvider = LocationServices.getFusedLocationProviderClient(context)
            // The nullable cast gives null when the system returns no location service.
            provider.locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                provider.apiClient = LocationServices.getSettingsClient(context)
            }
        }
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
