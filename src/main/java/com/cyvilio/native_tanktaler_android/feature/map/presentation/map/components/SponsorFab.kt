/*
 * Shows a sponsor logo in a white pill-shaped button on the map, only when home-screen
 * customization is present; with null customization nothing is composed.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.NetworkImage
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun SponsorFab(
    modifier: Modifier,
    homeScreenCustomization: CarThingFeatureHomeScreenCustomization?,
) {
    // A height of 56dp with 28dp corners rounds both ends fully. The width follows the logo up to
    // 120dp, and the border reuses the clip shape so it traces the same outline.
    homeScreenCustomization?.let { customization ->
        Box(
            modifier = modifier
                .height(56.dp)
                .widthIn(min = 0.dp, max = 120.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(Color.White)
                .border(1.dp, RydTheme.colors.border, RoundedCornerShape(28.dp)),
        ) {
            // The URL is force-unwrapped, so a customization without sponsorLogoUrl throws. The
            // logo is padded by twice the medium grid spacing and scaled to fit inside the pill.
            NetworkImage(
                url = customization.sponsorLogoUrl!!,
                modifier = Modifier.padding(RydTheme.dimensions.grid.medium * 2).align(Alignment.Center),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
