/*
 * Builds a progress indicator view for a given Context, applying the stored tint and stroke width.
 * The variant is matched, but each branch configures the view the same way.
 */
package app.torrilor.screens

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cyvilio.ui_library.views.progress.RydProgressIndicator

class ProgressIndicatorFactory(
    private val tint: Long,
    private val strokeWidth: Float,
    private val variant: Int
) : (Context) -> RydProgressIndicator {

    override operator fun invoke(ctx: Context): RydProgressIndicator =
        when (variant) {
            0 -> {
                RydProgressIndicator(ctx).apply {
                    // tint holds a packed Compose color value. toULong keeps the bits for Color to
                    // decode, and toArgb turns it into the 32-bit ARGB int the view's setter
                    // takes.
                    this.setTint(Color(this@ProgressIndicatorFactory.tint.toULong()).toArgb())
                    // The label makes the argument read the factory's field rather than any
                    // same-named member of the apply receiver.
                    setStrokeWidth(this@ProgressIndicatorFactory.strokeWidth)
                }
            }

            else -> {
                RydProgressIndicator(ctx).apply {
                    this.setTint(Color(this@ProgressIndicatorFactory.tint.toULong()).toArgb())
                    setStrokeWidth(this@ProgressIndicatorFactory.strokeWidth)
                }
            }
        }
}
