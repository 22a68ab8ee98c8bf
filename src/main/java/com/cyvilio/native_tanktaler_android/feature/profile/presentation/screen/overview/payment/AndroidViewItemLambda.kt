/*
 * Provides a lazy-list item that embeds a classic Android view inside Compose. The view comes from
 * a ThemedViewFactory built with the style resource of the current theme overlay and the argument
 * 1. It sits in a square four theme spacing units wide.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.ui_library.compose.theme.RydTheme
import viewfactory.ThemedViewFactory

/**
 * An alpha of 1.0f leaves the view fully opaque, so the alpha modifier does not change how it is
 * drawn.
 */
internal val AndroidViewItemLambda: @Composable LazyItemScope.() -> Unit = {
    val overlayStyleRes = RydTheme.themeOverlay.toOverlayStyleRes()
    val modifier = Modifier.size(RydTheme.dimensions.spacing * 4).alpha(1.0f)
    // The view factory is only recreated when the overlay style changes
    val factory = remember(overlayStyleRes) { ThemedViewFactory(overlayStyleRes, 1) }
    AndroidView(factory = factory, modifier = modifier)
}
