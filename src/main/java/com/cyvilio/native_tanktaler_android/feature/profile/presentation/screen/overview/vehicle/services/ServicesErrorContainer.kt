/*
 * Shows an error message for the services area as a title over a subtitle, both centred in the
 * available width.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun ServicesErrorContainer(title: String, subtitle: String) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// The Column aligns its children to Start, but fillMaxWidth together with TextAlign.Center
		// still centres each line of text.
		Text(
			text = title,
			modifier = Modifier.fillMaxWidth(),
			color = RydTheme.colors.onSurface,
			textAlign = TextAlign.Center,
			style = RydTheme.typography.title,
		)

		// The subtitle uses the smaller body1 style under the title style.
		Text(
			text = subtitle,
			modifier = Modifier.fillMaxWidth(),
			color = RydTheme.colors.onSurface,
			textAlign = TextAlign.Center,
			style = RydTheme.typography.body1,
		)
	}
}
