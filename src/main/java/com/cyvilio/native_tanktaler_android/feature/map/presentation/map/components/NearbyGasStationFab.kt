/*
 * Shows a primary-colored round button at the center-right of a padded full-size Box while
 * enabled, and can also run the nearby action once without a tap. When the composable enters
 * composition enabled, a flag on the application object is checked; if set, it is cleared first
 * and onNearbyFabClick is then called, the same handler the button uses.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.rememberMainApplication
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun NearbyGasStationFab(isEnabled: Boolean, onNearbyFabClick: () -> Unit) {
    // When isEnabled is false nothing is composed, including the effect, so the application flag
    // is neither read nor cleared.
    if (isEnabled) {
        val application = rememberMainApplication()
        // Fires the nearby action once if the application flag requests it, then clears the flag.
        LaunchedEffect(key1 = true) {
            // A constant key means this block runs once per entry into composition, not on each
            // recomposition.
            if (application.enabled) {
                application.enabled = false
                
                onNearbyFabClick()
            }
        }
        
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .padding(
                    horizontal = RydTheme.dimensions.spacing * 2,
                    vertical = RydTheme.dimensions.spacing * 2,
                )
        ) {
            FloatingActionButton(
                onClick = onNearbyFabClick,
                modifier = Modifier.align(Alignment.CenterEnd),
                shape = CircleShape,
                containerColor = RydTheme.colors.primary,
                content = {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_nearby_gas_station),
                        contentDescription = ""
                    )
                }
            )
        }
    }
}
