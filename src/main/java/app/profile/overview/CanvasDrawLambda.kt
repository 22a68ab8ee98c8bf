package app.profile.overview

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Canvas block that draws with [color]; every variant draws the same way.
 */
public class CanvasDrawLambda public constructor(
  @JvmField public val variant: Int,
  @JvmField public val color: Long,
) : Function1<DrawScope, Unit> {
  public override fun invoke(p1: DrawScope) {
    // All branches make the same call, so only color changes the drawing.
    when (variant) {
      0 -> {
        DrawScope.l0(p1, color, 0.0f, 0L, null, 126)
      }

      1 -> {
        DrawScope.l0(p1, color, 0.0f, 0L, null, 126)
      }

      else -> {
        DrawScope.l0(p1, color, 0.0f, 0L, null, 126)
      }
    }
  }
}
