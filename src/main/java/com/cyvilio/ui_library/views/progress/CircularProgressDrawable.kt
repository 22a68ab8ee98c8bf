/*
 * Draws an indeterminate spinner arc whose length and position are driven by a repeating 0-to-1
 * animator. Each frame calls updateRing, which writes trim, offset and growing state into the
 * shared Ring and sets the canvas rotation. draw then turns that state into arc angles and a
 * sweep-gradient highlight. At each repeat, the cycle's end values become the next cycle's
 * starting values, so motion stays continuous. The radius follows the bounds; start resets the
 * ring before running the animator, and stop cancels it and clears the arc.
 */
package com.cyvilio.ui_library.views.progress

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.min

/**
 * A progress spinner element to be used as an indeterminate ProgressBar, RefreshLayout spinner,
 * or any other situation where the app is indicating that something is happening.
 */
class CircularProgressDrawable : Drawable(), Animatable {

    /**
     * Holds the mutable state shared by updateRing and draw; trims and offset are fractions of a
     * full turn, so 0.5 means 180 degrees.
     */
    class Ring {
        var transparentColor: Int = 0
        var trimStart = 0f
        var trimEnd = 0f
        var offset = 0f

        // caching for easier animation
        var previousTrimStart = 0f
        var previousOffset = 0f
        var color = Color.BLACK
        /**
         * Reused on every draw to hold the square the arc is drawn in.
         */
        val arcBounds = RectF()

        /**
         * Five sweep-gradient stops, refilled on every draw.
         */
        val colors = IntArray(5)
        val positions = FloatArray(5)

        val paint = Paint()
        /**
         * Distance from the center to the inner edge of the stroke; draw adds half the stroke
         * width to reach the arc's centre line.
         */
        var radius = 24f
        var strokeWidth = 4f
        /**
         * True while the arc's end grows away from its start; draw uses it to choose which arc end
         * the highlight follows.
         */
        var growing = true

        init {
            paint.run {
                strokeCap = Paint.Cap.SQUARE
                isAntiAlias = true
                style = Paint.Style.STROKE
            }
        }
    }

    val ring = Ring()

    /**
     * Progress is linear from 0 to 1 per cycle; easing is applied inside updateRing.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener { animation ->
            updateRing(animation.animatedValue as Float, ring, false)
            invalidateSelf()
        }
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = linearInterpolator
        addListener(
            object : Animator.AnimatorListener {
                // Computes the cycle's final state explicitly, because updateRing ignores an
                // unforced value of exactly 1.
                override fun onAnimationRepeat(animation: Animator) {
                    updateRing(1f, ring, true)

                    // save ending values as new starting values for repeat (otherwise it would jump at the beginning of the repeat)
                    ring.previousTrimStart = ring.trimStart
                    ring.previousOffset = ring.offset

                    // Counts whole cycles so that rotation keeps increasing instead of jumping
                    // back.
                    cycleCount += 1f
                }

                override fun onAnimationStart(animation: Animator) {
                    // Resets the cycle count whenever the animator starts.
                    cycleCount = 0f
                }

                override fun onAnimationEnd(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
            }
        )
    }

    private var rotation = 0f
    private var cycleCount = 0f

    private fun updateRing(value: Float, ring: Ring, force: Boolean) {
        if (value != 1f || force) {
            // the visible arc is between 0 and half of the circumference
            val minProgressArc = 0f
            val maxProgressArc = 0.5f

            // always rotate the ring further by the offset
            ring.offset = ring.previousOffset + 0.5f * value

            if (value < 0.5f) { //first half: the end grows away from the start
                ring.growing = true

                val progressLeft = fastOutSlowInInterpolator.getInterpolation(value / 0.5f) // from 0 to 1

                ring.trimStart = ring.previousTrimStart

                // The end eases from previousTrimStart to previousTrimStart + 0.5, so at value 0.5
                // the arc covers half a turn.
                ring.trimEnd = progressLeft * (maxProgressArc - minProgressArc) + minProgressArc + ring.previousTrimStart

            } else { //second half: the start catches up with the end
                ring.growing = false

                val progressRight =
                    fastOutSlowInInterpolator.getInterpolation((value - 0.5f) / 0.5f) // from 0 to 1

                ring.trimEnd = ring.previousTrimStart + maxProgressArc

                // At value 0.5, progressRight is 0, so trimStart equals previousTrimStart and
                // matches the end of the first half. At value 1 it is 1, so the start meets the
                // end half a turn further along.
                ring.trimStart = ring.trimEnd - ((1f - progressRight) * (maxProgressArc - minProgressArc) + minProgressArc)
            }

            // Adds 216 degrees per cycle; for example, cycleCount 2 and value 0.5 give 540
            // degrees.
            rotation = (value + cycleCount) * 216f
        }
    }

    fun setStrokeWidth(width: Float) {
        // Shrinks the radius by the width increase; for example, radius 20, stroke 4 and new width
        // 6 give 18.
        val radius = ring.radius - (width - ring.strokeWidth)
        val paint = ring.paint
        if (radius > 0f) {
            ring.radius = radius
            ring.strokeWidth = width
            paint.strokeWidth = width //2nd: paint width
        } else {
            // too thick for the current radius, fall back to the default width
            ring.strokeWidth = 4f
            paint.strokeWidth = 4f
        }
        // Recomputes the radius from the bounds, replacing the value set above.
        updateRadius()
    }

    fun setColor(color: Int) {
        // Same RGB with zero alpha, so the gradient's transparent stops keep the ring's hue.
        ring.transparentColor = ColorUtils.setAlphaComponent(color, 0)
        ring.color = color

        invalidateSelf()
    }

    private fun updateRadius() {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        val radius = min(w, h) / 2f

        // For 48x48 bounds and stroke 4 this gives 20. draw then puts the arc's centre line at 22,
        // so the stroke's outer edge reaches the bounds.
        ring.radius = radius - ring.strokeWidth
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds

        canvas.save()
        // Rotating the canvas turns both the arc and its gradient.
        canvas.rotate(
            rotation, bounds.exactCenterX(),
            bounds.exactCenterY()
        )

        // draw
        val arcBounds = ring.arcBounds

        val inset = ring.strokeWidth / 2f + ring.radius
        arcBounds.set(
            bounds.centerX() - inset,
            bounds.centerY() - inset,
            bounds.centerX() + inset,
            bounds.centerY() + inset
        )

        val start = ring.trimStart + ring.offset
        val end = ring.trimEnd + ring.offset
        val startAngle = start * 360f
        // The sweep equals (trimEnd - trimStart) * 360 degrees.
        val sweepDegrees = 360f * end - startAngle

        // gradient position where the highlight starts and where it ends, half a turn further
        var walkingTangentPosition: Float
        var tangentEnd: Float

        // While growing, the highlight ends half a turn past the arc start. While shrinking, it
        // ends at the arc end, and both positions are lifted a full turn if the start would fall
        // below 0; for example, end 0.2 gives 0.7 and 1.2.
        if (ring.growing) {
            walkingTangentPosition = start % 1f
            tangentEnd = walkingTangentPosition + 0.5f
        } else {
            tangentEnd = end % 1f
            walkingTangentPosition = tangentEnd - 0.5f
            if (walkingTangentPosition < 0f) {
                tangentEnd += 1f
                walkingTangentPosition += 1f
            }
        }

        val map = ring.colors
        val positions = ring.positions

        if (tangentEnd < 1f) {
            // the highlight does not cross the zero line
            positions[0] = 0f
            map[0] = ring.transparentColor
            // The color ramps from transparent here to full color half a turn later, then drops
            // back to transparent just after.
            positions[1] = walkingTangentPosition
            map[1] = ring.transparentColor
            positions[2] = walkingTangentPosition + 0.5f
            map[2] = ring.color
            positions[3] = positions[2] + 0.0001f
            map[3] = ring.transparentColor
            positions[4] = 1f
            map[4] = ring.transparentColor
        } else {
            // the highlight crossed the zero line (360 angle), its tail fades out at the start
            val progressToDisappear = tangentEnd - 1f
            // Fades the tail as it passes the 0/1 seam: tangentEnd 1.2 gives progressToDisappear
            // 0.2 and alpha (0.5 - 0.2) * 2 * 255 = 153. At 0.5 or more, alpha is 0.
            val alpha = ((0.5f - progressToDisappear) * 2f * 255f).toInt().coerceIn(0..255)
            val tailColor = ColorUtils.setAlphaComponent(ring.color, alpha)
            // Both ends of the gradient use tailColor, so the 0/1 seam shows no color jump.
            positions[0] = 0f
            map[0] = tailColor
            positions[1] = progressToDisappear
            map[1] = ring.color
            positions[2] = progressToDisappear - 0.0001f
            map[2] = ring.transparentColor
            positions[3] = walkingTangentPosition
            map[3] = ring.transparentColor
            positions[4] = 1f
            map[4] = tailColor
        }

        val paint = ring.paint
        // A new shader is built every frame because the stops change with the ring state.
        paint.shader = SweepGradient(bounds.exactCenterX(), bounds.exactCenterY(), map, positions)

        canvas.drawArc(arcBounds, startAngle, sweepDegrees, false, paint)

        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        // Reported as translucent because the gradient includes fully transparent stops.
        return PixelFormat.TRANSLUCENT
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The radius depends on the bounds, so it is recomputed whenever they change.
        updateRadius()
        invalidateSelf()
    }

    override fun start() {
        // Cancelling first makes a running spinner restart from a fresh cycle. Rotation is left as
        // is until the first update overwrites it.
        animator.cancel()

        val trimStart = ring.trimStart
        ring.previousTrimStart = 0f
        ring.previousOffset = 0f

        ring.trimStart = 0f
        ring.trimEnd = 0f

        ring.offset = 0f
        ring.growing = true

        // One grow-and-shrink cycle lasts 1332 milliseconds.
        animator.duration = 1332L
        animator.start()
    }

    override fun stop() {
        animator.cancel()
        // reset to default values

        rotation = 0f

        ring.previousTrimStart = 0f
        ring.previousOffset = 0f

        ring.trimStart = 0f
        ring.trimEnd = 0f
        ring.offset = 0f

        ring.growing = true

        // Redraws with trimStart and trimEnd both 0, which gives a zero sweep.
        invalidateSelf()
    }

    companion object {
        /**
         * Shared by all instances; the animator uses the linear one, and updateRing eases with
         * FastOutSlowIn.
         */
        private val linearInterpolator = LinearInterpolator()
        private val fastOutSlowInInterpolator = FastOutSlowInInterpolator()
    }
}
