/*
 * Shows a white floating action button with a parking icon, aligned to the end of a full-width
 * padded row, only when the car qualifies for EasyPark. A click only forwards to onEasyParkClick.
 * The check runs on every composition and reads the EasyPark manager through Core.instance.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun EasyCarFab(
    thing: CarThing?,
    onEasyParkClick: () -> Unit,
) {
    // A null thing yields null and a car without an EasyPark feature yields false; either way the
    // button stays hidden.
    val thingHasEasyParkMinimumRequerements = thing?.let {
        thing.featuresAspect().easyParkFeature()?.let { easyPark ->
            val isParkingActive = Core.instance.easyParkManager.isParkingActive(thing.id)
            val hasRealDevice = !thing.hasVirtualOrNoDevice()
            val hasLocation = thing.location != null
            // All four conditions must hold: the user opted in, the car has a real device, its
            // location is known, and no parking is active for this car id.
            val shouldQueryEasyPark =
                easyPark.hasOptedIn() && hasRealDevice && hasLocation && !isParkingActive

            return@let shouldQueryEasyPark
        } ?: false
    }

    // The comparison is with true because the result is a nullable Boolean.
    if (thingHasEasyParkMinimumRequerements == true) {
        // The start, bottom and end padding are each twice the theme spacing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = RydTheme.dimensions.spacing.times(2),
                    bottom = RydTheme.dimensions.spacing.times(2),
                    end = RydTheme.dimensions.spacing.times(2),
                ),
        ) {
            FloatingActionButton(
                onClick = {
                    onEasyParkClick()
                },
                modifier = Modifier.align(Alignment.CenterEnd),
                backgroundColor = Color.White,
            ) {
                Icon(
                    painter = painterResource(id = com.cyvilio.ui_library.R.drawable.custom_parkhaus),
                    contentDescription = null,
                    tint = Color.Black,
                )
            }
        }
    }
}
