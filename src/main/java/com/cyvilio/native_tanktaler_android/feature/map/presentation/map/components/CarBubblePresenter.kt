/*
 * Draws an off-screen marker for the car. When the car's screen position lies outside the
 * viewport, a 45 dp bubble with a rotating ring and the car avatar sits on the screen edge, on the
 * line from the screen center to the car. CarBubblePresenter converts the car location to pixels
 * through translate, casts a ray from the center toward it, and calls rayDistanceToRect twice:
 * against the full screen to fade the bubble in, then against a rect shrunk by half a bubble to
 * place it. Position changes drive two Animatables through LaunchedEffect, and the offset modifier
 * reads them during layout.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import android.graphics.PointF
import android.graphics.RectF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.mapbox.geojson.Point
import com.cyvilio.native_tanktaler_android.core.model.Location
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.feature.map.MapViewModel
import com.cyvilio.native_tanktaler_android.view.util.Vect
import com.cyvilio.ryd.utils.MathUtils
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Nothing is emitted unless carThing has a location; maxOffset is a pixel limit for the bubble's
 * bottom edge, and onClick is optional.
 */
@Composable
fun CarBubblePresenter(
    carThing: CarThing?,
    onClick: (() -> Unit)? = null,
    translate: (Location) -> PointF,
    maxOffset: Int,
    mapViewModel: MapViewModel,
) {
    // The fallback point is used until the view model's flow emits; the value only serves as a key
    // for the bubble group below.
    val mapLocation by mapViewModel.location.collectAsState(Point.fromLngLat(0.0, 0.0))

    if (carThing?.location != null) {
        // Get current car location
        val carPoint = translate(
            carThing.location,
        )

        // Get current screen size
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        // These are remembered without keys, so the screen size in pixels is taken once, when this
        // call first composes.
        val screenHeightPx = remember { with(density) { configuration.screenHeightDp.dp.toPx() } }
        val screenWidthPx = remember { with(density) { configuration.screenWidthDp.dp.toPx() } }
        val sizePx = with(density) { 45.dp.toPx() }

        // These scratch vectors are rebuilt on each recomposition; locP first holds the offset
        // from the center, then the unit direction, then the scaled edge offset.
        val center = Vect()
        val loc = Vect()
        val locP = Vect()
        val locV = Vect()
        val rect = RectF()

        var alpha by remember { mutableStateOf(0f) }
        var rotation by remember { mutableStateOf(0f) }
        // Both Animatables start at 0f, which the tweens below treat as not yet placed.
        val animatableX = remember { Animatable(0f) }
        val animatableY = remember { Animatable(0f) }
        val interactionSource = remember { MutableInteractionSource() }

        // Process car location
        loc.a = carPoint.x
        loc.b = carPoint.y

        // Process screen center
        center.a = screenWidthPx / 2
        center.b = screenHeightPx / 2

        // Get the distance of the car location to the center of the view
        locP.a = loc.a - center.a
        locP.b = loc.b - center.b

        // Get auxiliary direction vector and normalize it
        val lpLen = sqrt(locP.a * locP.a + locP.b * locP.b)
        // With the car exactly at the center, lpLen is 0 and the inverse is infinite, so the
        // direction becomes NaN; that NaN flows into locV and the LaunchedEffect guards skip the
        // move.
        val lpLenInv = 1 / lpLen
        locP.a *= lpLenInv
        locP.b *= lpLenInv

        // Get the distance to the real screen rect
        rect.set(0f, 0f, screenWidthPx, screenHeightPx)
        // d0 is how far the ray runs from the center before leaving the screen. Example: on a
        // 1080×1920 px screen with the car at (540, 2100), the direction is (0, 1), lpLen = 1140
        // and d0 = 960. The alpha fraction (lpLen − d0) / sizePx, bounded to 0..1, hides the
        // bubble while the car is on screen and makes it opaque one bubble size past the edge:
        // with sizePx = 100, 180 / 100 gives 1.
        val d0 = rayDistanceToRect(center, locP, rect)

        // Update the alpha value
        alpha = MathUtils.clampFloat(
            (lpLen - d0) / sizePx,
            0f,
            1f,
        )

        // Get distance to reduced rect
        rect.inset(sizePx / 2f, sizePx / 2f)
        // The rect is inset by half a bubble so the whole bubble stays on screen; in the example
        // the bottom becomes 1870 and d = 910.
        val d = (rayDistanceToRect(center, locP, rect))

        // Point the ring towards the car
        rotation = ((atan2(locP.b.toDouble(), locP.a.toDouble()) / Math.PI + 0.5) * 180.0).toFloat()

        // Get bubble position
        locV.a = center.a
        // The rotation above adds 90° to the ray angle, so a straight-up direction (0, −1) gives
        // 0° and the example's downward (0, 1) gives 180°.
        locV.b = center.b

        locP.a *= d
        locP.b *= d

        // The bubble center is center + direction × d, which is (540, 1870) in the example.
        locV.a += locP.a
        locV.b += locP.b

        // Center bubble image on the ray point
        LaunchedEffect(locV.a) {
            // The guard skips NaN targets, and each effect is keyed on its coordinate, so it
            // restarts only when that value changes.
            if (!locV.a.isNaN()) {
                // The target is the top-left corner, center minus half the bubble: 1870 − 50 =
                // 1820 in the example. The duration is 0 while the value is still 0f, so the first
                // placement jumps and later moves take 10 ms.
                animatableX.animateTo(
                    targetValue = locV.a - sizePx / 2,
                    animationSpec = tween(
                        durationMillis = if (animatableX.value == 0f) 0 else 10,
                    ),
                )
            }
        }
        LaunchedEffect(locV.b) {
            if (!locV.b.isNaN()) {
                animatableY.animateTo(
                    targetValue = locV.b - sizePx / 2,
                    animationSpec = tween(
                        durationMillis = if (animatableY.value == 0f) 0 else 10,
                    ),
                )
            }
        }

        // Keying on the map location makes Compose treat the bubble as a new group whenever a new
        // location value arrives.
        key(mapLocation) {
            val modifier = Modifier
                .size(45.dp)
                .alpha(alpha)
                .offset {
                    // The Animatable values are read in the layout phase; y is capped at maxOffset
                    // − sizePx so the bubble's bottom stays at or above maxOffset.
                    IntOffset(
                        x = animatableX.value.toInt(),
                        y = if (animatableY.value.toInt() > (maxOffset - sizePx)) {
                            (maxOffset - sizePx).toInt()
                        } else {
                            animatableY.value.toInt()
                        },
                    )
                }

            // The indication is null, so taps show no ripple.
            val mod = modifier
                .clickable(
                    indication = null,
                    interactionSource = interactionSource,
                    onClick = {
                        onClick?.invoke()
                    },
                )

            Box(
                modifier = mod,
            ) {
                // The ring turns by the computed angle to point toward the car.
                MapOffScreenBubbleRing(
                    modifier = Modifier
                        .rotate(rotation)
                        .align(Alignment.Center),
                )

                // Keying on the model image's server representation recreates the avatar image
                // when that value changes.
                key(carThing.avatar.modelImage.serverRepresentation) {
                    CarAvatarImage(
                        modifier = Modifier
                            .size(45.dp)
                            .padding(8.dp)
                            .align(Alignment.Center),
                        avatar = carThing.avatar,
                    )
                }
            }
        }
    }
}

/**
 * Returns the smallest positive ray length from [a] along direction [v] to one of the edges of [r],
 * or [Float.MAX_VALUE] if no edge is hit in front of the origin.
 */
fun rayDistanceToRect(
    a: Vect,
    v: Vect,
    r: RectF,
): Float {
    // Each edge uses the parametric distance (edge − origin) / direction; a zero direction
    // component gives an infinite or NaN quotient.
    val lenInf = Float.MAX_VALUE
    // Left edge
    var len = (r.left - a.a) / v.a
    // The negated test also rejects NaN, so len starts at Float.MAX_VALUE when the left edge is
    // behind the origin or the quotient is NaN.
    if (!(len > 0f)) {
        len = lenInf
    }
    // Right edge
    val len2 = (r.right - a.a) / v.a
    if (len2 > 0f && len2 < len) {
        len = len2
    }
    // Top edge
    val len3 = (r.top - a.b) / v.b
    if (len3 > 0f && len3 < len) {
        len = len3
    }
    // Bottom edge
    val len4 = (r.bottom - a.b) / v.b
    // Only a positive hit shorter than the current best replaces it, so the result is the nearest
    // edge in front of the origin.
    return if (len4 > 0f && len4 < len) len4 else len
}
