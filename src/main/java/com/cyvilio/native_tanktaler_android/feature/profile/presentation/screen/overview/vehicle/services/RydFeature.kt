/*
 * Draws a full-width rounded card that shows a status indicator on the left and a detail text on
 * the right. The dot colour comes from RydIndicator, and the card can react to a tap.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * indicatorText and status go to RydIndicator unchanged, so the label is always drawn in body1
 * style.
 */
@Composable
internal fun RydFeatureCard(
	indicatorText: String,
	detailText: String,
	status: RydIndicatorStatus,
	onClick: (() -> Unit)? = null,
) {
	Row(
        Modifier
			.fillMaxWidth()
            .clickable { onClick?.invoke() }
            .wrapContentSize()
            .clip(RoundedCornerShape(25.dp))
            .background(RydTheme.colors.surface)
            .border(1.dp, RydTheme.colors.border, RoundedCornerShape(25.dp))
            .padding(RydTheme.dimensions.grid.small * 2),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top,
	) {
		RydIndicator(indicatorText, status)

		// This Box is measured after the indicator in the Row, so it gets the width that is left
		// over. The Text fills that width and aligns to End, which pushes detailText against the
		// card's right padding.
		Box(contentAlignment = Alignment.TopStart) {
			Text(
				text = detailText,
				modifier = Modifier
					.fillMaxWidth()
					.align(Alignment.Center),
				color = RydTheme.colors.onSurface,
				textAlign = TextAlign.End,
				style = RydTheme.typography.body1,
			)
		}
	}
}
