/*
 * Renders a round white floating button with the locate icon, tinted by the caller, and forwards
 * taps to onLocateMeClick.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * No state is held here; placement, tint and click handling all come from the caller.
 */
@Composable
fun LocateMeFab(modifier: Modifier, tint: Color, onLocateMeClick: () -> Unit) {
    FloatingActionButton(
        onClick = onLocateMeClick,
        modifier = modifier.padding(
            end = RydTheme.dimensions.spacing * 2,
            bottom = RydTheme.dimensions.spacing * 3
        ),
        shape = CircleShape,
        containerColor = Color.White,
        content = {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_locate_vector),
                contentDescription = "",
                tint = tint
            )
        }
    )
}
