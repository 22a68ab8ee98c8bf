/*
 * Draws a car avatar scaled to fit its bounds without distortion, tinted with the car's colour,
 * with an untinted overlay on top. CarAvatarRenderTask picks both vector drawables for the avatar.
 * The base painter's aspect ratio sets one size and offset, which both layers share. The canvas is
 * shifted before each draw and shifted back afterwards, so the layers line up and the transform is
 * left as it was found.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource

import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.view.util.CarAvatarRenderTask

@Composable
fun CarAvatarImage(
    modifier: Modifier,
    carAvatar: CarAvatar,
) {
    // This is the base shape. Its intrinsic size drives the fit, and it is tinted when drawn.
    val avatarDrawable = rememberVectorPainter(
        image = ImageVector.vectorResource(id = CarAvatarRenderTask.getCarAvatarDrawable(carAvatar)),
    )
    val overlayAvatarDrawable = rememberVectorPainter(
        image = ImageVector.vectorResource(id = CarAvatarRenderTask.getCarAvatarOverlayDrawable(carAvatar)),
    )
    Canvas(modifier = modifier) {
        // Width over height of the vector; for example, 200x100 gives 2.0.
        val srcAspectRatio = avatarDrawable.intrinsicSize.run { width / height }
        val targetWidth: Float
        val targetHeight: Float
        val offsetX: Float
        val offsetY: Float
        // When the source is wider than the canvas, fill the width and centre vertically; for
        // example, a ratio of 2 in a 100x100 canvas gives 100x50 at y offset 25.
        if (srcAspectRatio > size.width / size.height) {
            targetWidth = size.width
            targetHeight = size.width / srcAspectRatio
            offsetX = 0f
            offsetY = (size.height - targetHeight) / 2
        } else {
            // Otherwise fill the height and centre horizontally; for example, a ratio of 0.5 in
            // 100x100 gives 50x100 at x offset 25.
            targetWidth = size.height * srcAspectRatio
            targetHeight = size.height
            offsetX = (size.width - targetWidth) / 2
            offsetY = 0f
        }

        // centering the avatar inside the canvas
        drawContext.transform.run {
            translate(
                left = offsetX,
                top = offsetY,
            )
        }
        // tinting the avatar with the car color
        with(avatarDrawable) {
            // MULTIPLY darkens the vector's own colours by the car colour, which first passes
            // through ensureMinimumBrightness.
            draw(
                size = Size(
                    width = targetWidth,
                    height = targetHeight,
                ),
                colorFilter = PorterDuffColorFilter(
                    CarAvatarRenderTask.ensureMinimumBrightness(carAvatar.color),
                    PorterDuff.Mode.MULTIPLY,
                ).asComposeColorFilter(),
            )
        }

        // reverting back
        drawContext.transform.run {
            translate(
                left = -offsetX,
                top = -offsetY,
            )
        }

        // The same offset is re-applied for the overlay, so it lands exactly over the tinted base.
        drawContext.transform.run {
            translate(
                left = offsetX,
                top = offsetY,
            )
        }

        // drawing overlay over everything
        with(overlayAvatarDrawable) {
            draw(
                size = Size(
                    width = targetWidth,
                    height = targetHeight,
                ),
            )
        }

        // Undoes the overlay offset so any later drawing in this scope starts from the original
        // origin.
        drawContext.transform.run {
            translate(
                left = -offsetX,
                top = -offsetY,
            )
        }
    }
}
