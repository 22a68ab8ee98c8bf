/*
 * Draws an 8 dp circle in the primary theme colour only when isFiltered is true; its position
 * comes entirely from the caller's modifier.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A dot over the filter button's corner while a filter is active; nothing otherwise.
 */
@Composable
fun PoiListBackdrop(modifier: Modifier, isFiltered: Boolean) {
    // When false, nothing is emitted, so the caller's modifier and the space it would take go
    // unused.
    if (isFiltered) {
        Box(
            modifier = modifier
                .size(8.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape)
        )
    }
}
