/*
 * Covers all available space with a 60% opaque scrim and centres a hint string over it, asking the
 * user to zoom in.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import com.cyvilio.native_tanktaler_android.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ZoomInToViewHint(
  modifier: Modifier = Modifier,
) {
  Box(
    modifier = Modifier
      .fillMaxSize(),
  ) {
    // Alpha applies only to this layer, so the scrim is translucent while the sibling text on top
    // stays fully opaque.
    Box(modifier = Modifier
      .fillMaxSize()
      .alpha(.6f)
      .background(RydTheme.colors.scrim)
    )
    Text(
      modifier = Modifier
        .align(Alignment.Center),
      text = stringResource(id = R.string.map_zoom_in_to_view_hint),
      style = RydTheme.typography.subtitle,
      color = Color.Unspecified,
      textAlign = TextAlign.Center,
    )
  }
}
