/*
 * Draws a 1dp divider between POI detail sections, with 4 spacings of space above it and 3 below.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PoiDetailsComponentSeparator() {
  Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 4))
  // Padding comes before background, so the Spacer spans the full width while the painted line is
  // inset by 2 spacings on each side.
  Spacer(
    modifier = Modifier
      .fillMaxWidth()
      .height(1.dp)
      .padding(horizontal = RydTheme.dimensions.spacing * 2)
      .background(RydTheme.colors.divider, RectangleShape)
  )
  Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
}
