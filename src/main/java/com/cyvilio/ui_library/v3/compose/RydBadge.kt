/*
 * Draws a single line of text on a fully rounded surface filled with the given RydBadgeColor and
 * sets white as the content color. Text that does not fit ends with an ellipsis. Padding from the
 * theme grid keeps the text off the curved ends.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun RydBadge(
  text: String,
  modifier: Modifier = Modifier,
  color: RydBadgeColor,
) = Surface(
  modifier = modifier,
  shape = CircleShape,
  color = color.background,
  contentColor = Color.White,
) {
  // The padding sits inside the Surface, so the background also covers the padded area.
  Box(
    modifier = Modifier.padding(horizontal = RydTheme.dimensions.grid.small),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = text,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = RydTheme.typography.body2,
    )
  }
}
