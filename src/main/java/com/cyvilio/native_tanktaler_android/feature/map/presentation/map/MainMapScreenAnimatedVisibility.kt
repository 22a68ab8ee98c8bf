/*
 * Fills the available space with a Box padded from the top by three medium grid steps and centres
 * a LoadingIndicator in the remaining area. Its AnimatedVisibilityScope receiver means it can only
 * be invoked inside that scope.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.LoadingIndicator
import com.cyvilio.ui_library.compose.theme.RydTheme

// Content shown while the map screen is loading
internal val MainMapScreenAnimatedVisibility: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = RydTheme.dimensions.grid.medium * 3),
    ) {
        // Centring happens within the padded area, so the indicator sits lower than the true
        // screen centre by half the top padding.
        LoadingIndicator(Modifier.align(Alignment.Center))
    }
}
