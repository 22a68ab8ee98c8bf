/*
 * Supplies a blank lazy-list item: an empty box that spans the full width and is the theme's
 * medium grid unit tall, which adds vertical space between neighbouring items.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme

internal val EmptyBoxItemLambda: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(RydTheme.dimensions.grid.medium)
    ) {}
}
