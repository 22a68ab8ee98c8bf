package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer
import com.google.android.gms.location.LocationServices
import com.cyvilio.location.RydLocation
import com.cyvilio.location.provider.FineLocationProvider

class RydLocationInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Only the first run creates a provider. Later runs keep the instance that is already set.
        if (RydLocation.fineLocationProvider == null) {
            val provider = FineLocationProvider()
            RydLocation.fineLocationProvider = provider
            // Both clients come from the context passed to create.
            provider.apiClient = LocationServices.getSettingsClient(context)
            provider.locationProvider = LocationServices.getFusedLocationProviderClient(context)
        }
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
