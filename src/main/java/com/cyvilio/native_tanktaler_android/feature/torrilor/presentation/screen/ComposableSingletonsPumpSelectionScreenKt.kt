/*
 * Provides one reusable lazy-list item that renders only blank, full-width space.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The spacer's height comes only from padding, so it is twice the small grid step tall; the
 * LazyItemScope receiver limits it to lazy list items.
 */
@JvmField
val pumpSelectionScreenLambda: @Composable LazyItemScope.() -> Unit = {
  Spacer(modifier = Modifier.fillMaxWidth().padding(RydTheme.dimensions.grid.small));
}
