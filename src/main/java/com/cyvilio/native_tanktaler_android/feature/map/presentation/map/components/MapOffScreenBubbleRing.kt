/*
 * Draws a dark gray off-screen marker from two stacked 45dp layers: a small upward triangle over a
 * circle. Each shape is a GenericShape path, painted by clipping a filled Box to it. Both paths
 * scale from the width alone, so they assume a square size.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * A "nose-shaped" shape with a "ring of space"
 * ```
 *    ___
 *  .'   './'-.
 * './_____.__o/
 * ```
 *
 * The illustrated circle will be part of the shape interior. The "ring of space" separating the "nose" and the circle
 * is not.
 */
private val noseShape = GenericShape { size, _ ->
    val arrowWidth = size.width / 2F
    // With a width of 100px the path runs from (25,25) to (50,0) to (75,25), giving a triangle
    // whose tip touches the top edge at the horizontal center.
    val arrowCenter = arrowWidth / 2F
    moveTo(
        x = arrowCenter,
        y = arrowCenter,
    )
    lineTo(
        x = arrowWidth,
        y = 0F,
    )
    lineTo(
        x = 3F * arrowCenter,
        y = arrowCenter,
    )
    close()
}

/**
 * See [noseShape].
 */
private val circleShape = GenericShape { size, _ ->
    val radius = size.width / 2F
    val strokeWidth = 3F

    // The center moves down 3px and the radius shrinks by 3px. At a width of 100px the circle
    // spans x 3..97 and y 6..100, so it rests on the bottom edge.
    val circleCenter = Offset(radius, radius + strokeWidth)
    val circleRadius = radius - strokeWidth
    addOval(
        Rect(
            left = circleCenter.x - circleRadius,
            top = circleCenter.y - circleRadius,
            right = circleCenter.x + circleRadius,
            bottom = circleCenter.y + circleRadius,
        ),
    )
}

@Composable
fun MapOffScreenBubbleRing(modifier: Modifier) = Box {
    // Both layers get the caller's modifier and start at the Box's top-left, so they line up
    // exactly; the circle is drawn first and the triangle on top.
    ShapeDisplay(circleShape, modifier.size(45.dp))
    ShapeDisplay(noseShape, modifier.size(45.dp))
}

@Composable
fun ShapeDisplay(
    shape: Shape,
    modifier: Modifier,
) = Column(
    modifier = Modifier.wrapContentSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    Box(
        modifier = modifier.clip(shape).background(Color(61, 61, 61, 255)),
    )
}
