/*
 * Draws a small round dot, coloured by the feature's status, followed by a white label.
 * RydFeatureCard uses it as the left part of each card.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun RydIndicator(
    indicatorText: String,
    status: RydIndicatorStatus,
    style: TextStyle = RydTheme.typography.body1,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Because this when is an expression over a sealed class with no else branch, the compiler
        // makes every subclass map to a colour, and a new status fails to compile until it gets
        // one.
        val indicatorColor = when (status) {
            Neutral -> RydTheme.colors.border
            Active -> RydTheme.colors.positive
            Warning -> RydTheme.colors.warning
        }

        // The dot is grid.small wide and is centred vertically on its own, even though the Row
        // aligns to the top.
        Box(
            modifier = Modifier
                .size(RydTheme.dimensions.grid.small)
                .clip(CircleShape)
                .background(indicatorColor)
                .align(Alignment.CenterVertically),
        )
        // The start padding equals the dot's diameter, so the gap between dot and label matches
        // the dot's size. The text colour stays white whatever theme colours are set.
        Text(
			text = indicatorText,
			modifier = Modifier
				.wrapContentSize()
				.padding(start = RydTheme.dimensions.grid.small),
			color = Color.White,
			style = style,
		)
    }
}
