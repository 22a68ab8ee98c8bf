/*
 * Builds the collector that writes one debug line per location update into a Compose text state.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.MutableState
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.extension.formatNumber

/**
 * Speed is multiplied by 3.6 to print km/h, so a speed of 10 shows as 36 after formatNumber.
 * Available and NotAccurate give the same text, and any other FineLocation shows Not Available.
 */
internal fun speedTextCollector(textState: MutableState<String>): suspend (FineLocation) -> Unit = { fineLocation: FineLocation ->
    textState.value = when (fineLocation) {
        is FineLocation.Available -> {
            "speed : ${(fineLocation.location.speed * 3.6).formatNumber()} km/h accuracy ${fineLocation.location.accuracy} m "
        }

        is FineLocation.NotAccurate -> {
            "speed : ${(fineLocation.location.speed * 3.6).formatNumber()} km/h accuracy ${fineLocation.location.accuracy} m "
        }

        else -> {
            "Not Available"
        }
    }
}
