/*
 * Reverse-geocodes a location into an uppercase country code, suspending until a result arrives
 * and yielding null on any failure.
 */
package com.cyvilio.native_tanktaler_android.core.common.extension

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun Location.toCountryCode(
    geocoder: Geocoder
) = suspendCoroutine<String?> { continuation ->
    try {
        // On API 33 and later the listener-based lookup is used; older versions call the blocking
        // overload on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(latitude, longitude, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    // Only one result is requested, and an empty list gives null.
                    continuation.resume(addresses.firstOrNull()?.countryCode?.uppercase())
                }

                override fun onError(errorMessage: String?) {
                    continuation.resume(null)
                }
            })
        } else {
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            // get(0) throws on an empty list, and the catch below turns that into null.
            continuation.resume(addresses?.get(0)?.countryCode?.uppercase())
        }
    }catch (ex: Exception){
        continuation.resume(null) // Ensure a null value is returned to prevent app crash
    }
}
