/*
 * Draws a circular selection indicator: a filled disc, a ring stroke of the same radius, and an
 * inner dot whose radius comes from a Dp state. Variant 0 takes its size and stroke from the chip
 * indicator defaults, and any other variant from the radio button defaults. The drawing steps are
 * otherwise identical. Colors arrive as packed Long values, reinterpreted as Compose colors.
 */
package app.ui.draw

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.cyvilio.ui_library.v3.compose.RydChipDefaults
import com.cyvilio.ui_library.v3.compose.RydRadioButtonDefaults

class SelectionIndicatorDrawer(
    private val outerColor: Long,
    private val ringColor: Long,
    private val innerSize: State<Dp>,
    private val innerColor: Long,
    private val variant: Int
) : (DrawScope) -> Unit {

    override operator fun invoke(drawScope: DrawScope) {
        when (variant) {
            0 -> {
                with(drawScope) {
                    val stroke = RydChipDefaults.IndicatorStrokeWidth.toPx()
                    val radius = (RydChipDefaults.IndicatorSize / 2f).toPx()
                    // A stroke is centered on its path, so insetting by half the stroke keeps the
                    // ring's outer edge at the full radius. For example, size 20 dp and stroke 2
                    // dp give radius 10 and circle radius 9, with the ring spanning 8 to 10 dp.
                    val innerRadius = radius - stroke / 2f

                    // The fill uses the same inset radius, so it reaches the ring's middle and the
                    // ring covers its edge.
                    drawCircle(
                        color = Color(outerColor.toULong()),
                        radius = innerRadius
                    )

                    drawCircle(
                        color = Color(ringColor.toULong()),
                        radius = innerRadius,
                        style = Stroke(width = stroke)
                    )

                    // The dot is drawn only when its size is above zero.
                    if (innerSize.value.value.compareTo(0f) > 0) {
                        // The state value is used directly as the radius, so innerSize is a
                        // radius, not a diameter.
                        drawCircle(
                            color = Color(innerColor.toULong()),
                            radius = innerSize.value.toPx()
                        )
                    }
                }
            }

            else -> {
                with(drawScope) {
                    val stroke = RydRadioButtonDefaults.StrokeWidth.toPx()
                    val radius = (RydRadioButtonDefaults.Size / 2f).toPx()
                    // Same geometry as the chip branch, using the radio button size and stroke
                    // width.
                    val innerRadius = radius - stroke / 2f

                    drawCircle(
                        color = Color(outerColor.toULong()),
                        radius = innerRadius
                    )

                    drawCircle(
                        color = Color(ringColor.toULong()),
                        radius = innerRadius,
                        style = Stroke(width = stroke)
                    )

                    if (innerSize.value.value.compareTo(0f) > 0) {
                        drawCircle(
                            color = Color(innerColor.toULong()),
                            radius = innerSize.value.toPx()
                        )
                    }
                }
            }
        }
    }
}
