package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PayFlowLoadingOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.modernColors

/**
 * Loader sized by the theme grid, tinted with palette level 7, with showBackground turned off.
 */
@JvmField
val modernLoadingScreenLambda: @Composable () -> Unit = {
  PayFlowLoadingOverlay(Modifier.size(RydTheme.dimensions.grid.loaderSize), modernColors.gray.colorAtLevel(7), showBackground = false)
}
