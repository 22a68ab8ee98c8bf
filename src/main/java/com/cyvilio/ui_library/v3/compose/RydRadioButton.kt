/*
 * Draws a radio button on a canvas as a background disc, a ring and a selection dot whose radius
 * animates with checked. The private drawer takes plain colors. The public wrapper fills them from
 * the theme's radio button tokens by default and clips the button to a circle. Neither adds click
 * handling.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
private fun RydRadioButton(
  checked: Boolean,
  modifier: Modifier,
  background: Color,
  stroke: Color,
  fill: Color
) {

  // Animates a plain float: the 12 dp diameter gives 6, which becomes pixels only when drawn. It
  // shrinks to 0 over 100 ms when unchecked.
  val dotRadius by animateFloatAsState(
    targetValue = if (checked) RydRadioButtonDefaults.DotDiameter.value / 2 else 0f,
    animationSpec = tween(durationMillis = 100), label = "dotRadius"
  )

  // Centres a fixed 20 dp box within whatever space the caller's modifier allows.
  val modifierSize = modifier
    .wrapContentSize(Alignment.Center)
    .size(RydRadioButtonDefaults.Size)

  Canvas(
    modifier = modifierSize
  ) {
    val strokeWidth = RydRadioButtonDefaults.StrokeWidth.toPx()
    // Background, then the ring, then the animated selection dot
    drawCircle(color = background)
    // Subtracting the stroke keeps it inside the canvas. At 20 dp with a 2 dp stroke the radius is
    // 9 dp, so the ring spans 8 to 10 dp from the centre.
    drawCircle(
      color = stroke,
      radius = (size.minDimension - strokeWidth) / 2,
      style = Stroke(width = strokeWidth)
    )
    drawCircle(color = fill, radius = dotRadius.dp.toPx())
  }
}

@Composable
fun RydRadioButtonThemed(
  modifier: Modifier = Modifier,
  color: RydRadioButtonColor = RydRadioButtonColor(
    fill = RydTheme.colorTokens.radioButton.fill,
    stroke = RydTheme.colorTokens.radioButton.stroke,
    background = RydTheme.colorTokens.radioButton.background
  ),
  checked: Boolean
) {
  RydRadioButton(
    checked = checked,
    modifier = modifier.clip(CircleShape),
    background = color.background,
    stroke = color.stroke,
    fill = color.fill
  )
}
