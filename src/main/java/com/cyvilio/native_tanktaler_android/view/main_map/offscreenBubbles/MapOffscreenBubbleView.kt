package com.cyvilio.native_tanktaler_android.view.main_map.offscreenBubbles

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.Vect
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Offscreen bubble pointing towards a map position outside the visible area
 */
class MapOffscreenBubbleView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    val   imageView: View by lazy { findViewById<View>(R.id.offscreen_bubble_car_image) }
    val pointerRing: MapOffscreenBubbleRingView by lazy { findViewById<MapOffscreenBubbleRingView>(R.id.offscreen_bubble_ring) }

    // reused vectors used to place the marker
    private val center = Vect()
    private val target = Vect()
    private val position = Vect()
    private val direction = Vect()
    private val screenBounds = RectF()

    /* UI-callbacks & view-state methods         */
    /* ============================ */

    override fun onFinishInflate() {
        // super call
        super.onFinishInflate()

        // Stays hidden until updatePosition decides it should be shown.
        visibility = View.INVISIBLE
    }

    /**
     * Calculate and set the position of the point
     *
     * @param target_screen_point
     *            The target location in screen coordinates
     * @param shown_fraction
     *            Visibility fraction between 0 and 1
     */
    fun updatePosition(target_screen_point: PointF?, shown_fraction: Float) {

        // Below 10% shown, the bubble is hidden without any geometry being computed.
        if (target_screen_point == null || shown_fraction < 0.1) {
            visibility = View.GONE
            return
        }
        target.x = target_screen_point.x
        target.y = target_screen_point.y

        // get parent holding view
        val parent_view = parent as View

        // Integer halving, so an odd width of 1081 gives a center x of 540.
        val parent_w   = parent_view.   width
        val parent_h = parent_view.height
        val parent_hw = parent_w / 2
        val parent_hh = parent_h / 2
        // calculate the center of the parent view
        center.x = parent_hw.toFloat()
        center.y = parent_hh.toFloat()
        // calculate the vector from the center of the screen to the target
        direction.x = target.x - center.x
        direction.y = target.y - center.y

        // normalize the direction vector
        val target_distance_from_center = sqrt(direction.y * direction.y + direction.x * direction.x)
        // A target exactly at the center has no direction, and normalizing would divide by zero.
        if (target_distance_from_center == 0F) {
            visibility = View.GONE
            return
        }
        val dtci = 1f / target_distance_from_center
        direction.x *= dtci
        direction.y *= dtci

        // get intersection with screen bounds
        screenBounds.set(0f, 0f, parent_view.width.toFloat(), parent_view.height.toFloat())
        val distance_to_edge = distanceToScreenEdge(center, direction, screenBounds)

        // calculate the opacity after the target is outside bound
        val alpha_delay = 0.4f
        // Remaps 0.4..1 to 0..1: a fraction of 0.4 gives 0, 0.7 gives 0.5 and 1.0 gives 1.
        val alpha_state = (shown_fraction - alpha_delay) / (1 - alpha_delay)
        val alpha_state_clamped = Util.clamp(alpha_state, 0f, 1f)
        val distance_from_edge = target_distance_from_center - distance_to_edge
        // Fades in over one bubble width past the edge. A target 50px beyond the edge with a
        // 100px-wide bubble gives 0.5.
        val distance_from_edge_fade_out = Util.clamp(distance_from_edge / width, 0f, 1f)
        val alpha = alpha_state_clamped * distance_from_edge_fade_out

        if (alpha < 0.1) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        pointerRing.alpha = alpha
        imageView.alpha = alpha

        // get intersection with smaller screen bounds
        // for placing the marker
        screenBounds.inset(width / 2.0f, height / 2.0f)
        // The bounds are shrunk by half the bubble size so that a bubble centered on the hit point
        // stays fully inside the parent.
        val distance_to_bounds = distanceToScreenEdge(center, direction, screenBounds)

        // Converts radians to degrees and adds 90. A target straight up, direction (0,-1), gives
        // 0; one to the right, (1,0), gives 90.
        val direction_rotation = 180 * (atan2(direction.y.toDouble(), direction.x.toDouble()) / Math.PI + 0.5)
        pointerRing.rotation = direction_rotation.toFloat()

        // calculate position of point
        position.x = center.x
        position.y = center.y
        position.x += direction.x * distance_to_bounds
        position.y += direction.y * distance_to_bounds

        // center the bubble on the calculated position
        translationX = position.x - (width  / 2)
        translationY = position.y - (height / 2)
    }

    /**
     * Returns the distance to the edge of the view (defined by the bounds) from an origin in a direction.
     *
     * @param direction must be normalized
     */
    private fun distanceToScreenEdge(origin: Vect, direction: Vect, bounds: RectF): Float {
        // Returns the smallest positive ray length over the four edges. A zero direction component
        // gives an infinite or NaN quotient, which fails the checks and is ignored. If no edge
        // lies ahead, Float.MAX_VALUE is returned.
        var distance_to_edge = Float.MAX_VALUE
        val diff_left = bounds.left - origin.x
        val diff_right = bounds.right - origin.x
        val diff_top = bounds.top - origin.y
        val diff_bottom = bounds.bottom - origin.y
        var distance_horizontal = diff_left / direction.x
        if (distance_horizontal > 0 && distance_horizontal < distance_to_edge) {
            distance_to_edge = distance_horizontal
        }
        distance_horizontal = diff_right / direction.x
        if (distance_horizontal > 0 && distance_horizontal < distance_to_edge) {
            distance_to_edge = distance_horizontal
        }
        var distance_vertical = diff_top / direction.y
        if (distance_vertical > 0 && distance_vertical < distance_to_edge) {
            distance_to_edge = distance_vertical
        }
        distance_vertical = diff_bottom / direction.y
        if (distance_vertical > 0 && distance_vertical < distance_to_edge) {
            distance_to_edge = distance_vertical
        }
        return distance_to_edge
    }
}
