/*
 * Draws an 80 dp circular, bordered car picture with a small circular edit badge overlaid at its
 * bottom-end corner. The outer Box stacks the badge on top of the picture circle. Only the badge
 * reacts to taps, by calling onProfileClick. When avatar is null, the bordered circle stays empty.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.CarAvatarImage
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun CarProfileImage(
    avatar: CarAvatar?,
    onProfileClick: () -> Unit,
) {

    // A null avatar and an avatar without a modelImage both give null here, so switching between
    // those two cases keeps the same key.
    val modelImage: String? = avatar?.modelImage?.serverRepresentation

    // Recreate the whole image when the model image changes
    key(modelImage) {
        Box {
            // One shape is shared by the clips, borders and backgrounds so every layer has the
            // same round outline.
            val carImageShape = CircleShape

            // The border comes after the clip, so the 1 dp ring is drawn inside the clipped 80 dp
            // circle.
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(carImageShape)
                    .border(
                        width = 1.dp,
                        color = RydTheme.colors.border,
                        shape = carImageShape
                    )
            ) {
                // Padding comes before background, so the divider-coloured disc is inset from the
                // border; with spacing s it measures 80 dp minus 4s across.
                val wrapperModifier = Modifier
                    .fillMaxSize()
                    .padding(RydTheme.dimensions.spacing * 2)
                    .background(
                        color = RydTheme.colors.divider,
                        shape = carImageShape
                    )

                // This modifier is used only here, so a null avatar draws no inner disc either.
                if (avatar != null) CarAvatarImage(
                    modifier = wrapperModifier,
                    carAvatar = avatar,
                )
            }

            val editModifier = painterResource(id = R.drawable.ic_edit_info)

            // Align works through the outer Box scope. The clip comes before the background,
            // border and clickable, so all three keep to the circle.
            val baseWrapperModifier = Modifier
                .size(RydTheme.dimensions.spacing * 3)
                .align(Alignment.BottomEnd)
                .clip(shape = carImageShape)
                .background(color = RydTheme.colors.divider)
                .border(
                    width = 1.dp,
                    color = RydTheme.colors.textSecondary,
                    shape = carImageShape
                )
                .clickable { onProfileClick() }

            // Crop scales the icon to cover the whole badge instead of leaving letterbox gaps.
            Image(
                painter = editModifier,
                contentDescription = "edit car picture",
                modifier = baseWrapperModifier,
                contentScale = ContentScale.Crop
            )
        }
    }
}
