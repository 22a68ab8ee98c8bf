/*
 * Holds two Path objects and one PathMeasure together, so a single instance can keep them for
 * reuse.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

internal class CheckDrawingCache {
  val path = Path()
  val pathMeasure = PathMeasure()
  val scratchPath = Path()
}
