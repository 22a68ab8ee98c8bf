/*
 * Shows a platform spinner centered in the enclosing Box, pushed down by three theme spacing
 * units.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import android.widget.ProgressBar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * As a BoxScope extension it can only be called inside a Box, which is what makes
 * align(Alignment.Center) available here.
 */
@Composable
fun BoxScope.LoadingIndicator() {
    
    Box(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(top = RydTheme.dimensions.spacing * 3),
    ) {
        // AndroidView hosts a classic ProgressBar built by the factory, sized by the wrap-content
        // modifiers.
        AndroidView(
            factory = { context -> ProgressBar(context) },
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentWidth()
                .wrapContentHeight()
        )
    }
}
