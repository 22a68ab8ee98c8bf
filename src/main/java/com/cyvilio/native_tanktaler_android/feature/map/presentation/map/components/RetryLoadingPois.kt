/*
 * Draws a dark rounded banner with a hint on the left and a tappable retry label at the right end,
 * and its only behaviour is calling the supplied callback when that label is tapped. All sizes
 * come from the theme's spacing unit: the banner is six units tall and sits two units below the
 * top of its parent.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import com.cyvilio.native_tanktaler_android.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun RetryLoadingPois(
  onRetryLoadingPois: () -> Unit,
) {
  Box(
    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
    contentAlignment = Alignment.TopStart
  ) {
    // Clip comes before background so the dark fill takes the rounded shape instead of drawing
    // square corners.
    Row(
          modifier = Modifier
            .clip(RoundedCornerShape(RydTheme.dimensions.spacing))
            .background(Color(0xFF464646))
            .height(RydTheme.dimensions.spacing * 6)
            .fillMaxWidth(fraction = 1f),
          verticalAlignment = Alignment.Top,
          horizontalArrangement = Arrangement.Start
        )
        {
          // With an unspecified colour, Compose takes the colour from the style and falls back to
          // the local content colour.
          Text(
            modifier = Modifier
              .align(Alignment.CenterVertically)
              .padding(
                vertical = RydTheme.dimensions.spacing,
                horizontal = RydTheme.dimensions.spacing * 2
              ),
            text = stringResource(id = R.string.map_could_not_load_pois_hint),
            style = RydTheme.typography.body1,
            color = Color.Unspecified,
          )
          // This box takes the row width left after the hint, so the label's CenterEnd alignment
          // pins it to the banner's right edge.
          Box(
            modifier = Modifier
              .align(Alignment.CenterVertically)
              .fillMaxWidth(fraction = 1f)
          ) {
            // Clickable comes before padding, so the padded area around the label also accepts
            // taps.
            Text(
              modifier = Modifier
                .clickable {
                  onRetryLoadingPois()
                }
                .padding(
                  end = 18.dp,
                  top = RydTheme.dimensions.spacing,
                  bottom = RydTheme.dimensions.spacing,
                )
                .align(Alignment.CenterEnd),
              text = stringResource(id = R.string.map_retry_loading_pois),
              style = RydTheme.typography.button,
              color = RydTheme.colors.textPrimary,
            )
          }
        }
  }
}
