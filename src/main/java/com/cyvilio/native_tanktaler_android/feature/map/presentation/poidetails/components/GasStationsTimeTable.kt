/*
 * Renders a point of interest's opening hours as a Compose section with a heading. Each (weekday
 * or weekday range, hours) pair in the details entity is first turned into a pair of display
 * strings, then drawn as one titleValueRow per entry. When there are no entries, a single
 * not-available text replaces the rows, the footnote caption and the separator.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.OpeningHourEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.WeekDayEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun openingHoursTable(poiDetailsUIEntity: PoiDetailsEntity) {

	// Labels are looked up through Resources, so the whole table becomes plain strings before any
	// layout is emitted.
	val resource = LocalContext.current.resources
	val typography = RydTheme.typography

	val openingHoursTable = poiDetailsUIEntity.openingHours.map {
		// For a range, the start and end day names are joined with " - ". For example, a start day
		// of Monday and an end day of Friday yields "<Monday name> - <Friday name>".
		val label = when (val weekday = it.first) {
			is WeekDayEntity.WeekDay -> resource.getString(weekday.weekday.resourceId)

			is WeekDayEntity.WeekInterval ->
				resource.getString(weekday.startDay.resourceId) +
					" - " +
					resource.getString(weekday.endDay.resourceId)
		}

		// NonStop always shows the fixed up_non_stop text, while a TimeInterval supplies its own
		// preformatted text.
		val value = when (val hours = it.second) {
			OpeningHourEntity.NonStop -> resource.getString(R.string.up_non_stop)
			is OpeningHourEntity.TimeInterval -> hours.formattedTimeInterval
		}

		Pair(label, value)
	}

	Column {
		Text(
			text = stringResource(id = R.string.up_opening_hours),
			modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing.times(2)),
			color = RydTheme.colors.textSecondary,
			textAlign = TextAlign.Start,
			maxLines = 1,
			style = typography.body1
		)
		// A fixed 8.dp gap is used here, while the other gaps come from the theme spacing.
		Spacer(modifier = Modifier.height(8.dp))

		// The empty branch draws no separator, unlike the populated branch below.
		if (openingHoursTable.isEmpty()) {
			Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing))
			Text(
				text = stringResource(id = R.string.up_not_available),
				modifier = Modifier
					.padding(horizontal = RydTheme.dimensions.spacing.times(2))
					.align(Alignment.CenterHorizontally)
					.fillMaxWidth(),
				color = RydTheme.colors.textPrimary,
				textAlign = TextAlign.Start,
				style = typography.body1
			)
		} else {
			// Rows appear in the same order as openingHours, with no sorting or merging.
			openingHoursTable.forEach {
				titleValueRow(
					title = it.first,
					value = it.second
				)
			}

			Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing.times(2)))
			Text(
				text = stringResource(id = R.string.up_opening_detail_information),
				modifier = Modifier
					.padding(horizontal = RydTheme.dimensions.spacing.times(2))
					.align(Alignment.CenterHorizontally),
				color = RydTheme.colors.textPrimary,
				textAlign = TextAlign.Center,
				style = typography.caption
			)

			// The separator is drawn only after a non-empty table.
			PoiDetailsComponentSeparator()
		}


	}

}

@Composable
fun titleValueRow(title: String, value: String) {

	val typography = RydTheme.typography

	// The title is measured first at its natural width. The value then fills the remaining width
	// and is end-aligned, so the hours line up along the right edge.
	Row(
		modifier = Modifier.padding(horizontal = 16.dp)
	) {
		// There is no bottom padding, so the top padding alone sets the gap between consecutive
		// rows.
		Text(
			text = title,
			modifier = Modifier
				.padding(
					start = RydTheme.dimensions.spacing / 2,
					top = RydTheme.dimensions.spacing / 2,
					end = RydTheme.dimensions.spacing / 2
				),
			color = RydTheme.colors.textPrimary,
			textAlign = TextAlign.Start,
			maxLines = 1,
			style = typography.body1
		)

		Text(
			text = value,
			modifier = Modifier
				.fillMaxWidth()
				.padding(
					start = RydTheme.dimensions.spacing / 2,
					top = RydTheme.dimensions.spacing / 2,
					end = RydTheme.dimensions.spacing / 2
				),
			color = RydTheme.colors.textPrimary,
			textAlign = TextAlign.End,
			maxLines = 1,
			style = typography.caption
		)
	}
}
