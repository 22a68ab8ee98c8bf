/*
 * Shows an "opening hours" heading and then one row per map entry, with the day key on the left.
 * When showTimes is true, each row shows either the 24/7 label or a formatted start–end range,
 * depending on the StationWorkingHours variant. When it is false, every row shows a "closed" badge
 * and ignores the working-hours value.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.formatTime
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.StationWorkingHours
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.RydBadge
import com.cyvilio.ui_library.v3.compose.RydBadgeDefaults

@Composable
public fun StationsOpeningHours(
    data: Map<String, StationWorkingHours>,
    showTimes: Boolean,
    modifier: Modifier,
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        modifier = modifier
    ) {
        Text(
            stringResource(R.string.ryd_pay_opening_hours),
            style = RydTheme.typography.headlineU,
            color = RydTheme.colorTokens.text.default
        )

        // Rows follow the map's iteration order; an empty map renders only the heading.
        data.forEach { (day, workingHours) ->
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium)
            ) {
                // weight(1f) lets the day label take all the leftover width, which pushes the time
                // or badge to the end of the row; the baseline alignment lines it up with the time
                // text.
                Text(
                    day,
                    style = RydTheme.typography.headline,
                    color = RydTheme.colorTokens.text.default,
                    modifier = Modifier.weight(1f).alignByBaseline()
                )
                // A single flag controls every row, so there is no per-day closed state here.
                if (showTimes) {
                    // A FullDay entry shows the 24/7 string. A Range entry joins its start and end
                    // times, each formatted with formatTime, around " - ".
                    Text(
                        when (workingHours) {
                            is StationWorkingHours.FullDay -> stringResource(R.string.open_24_7)
                            is StationWorkingHours.Range ->
                                workingHours.startTime.formatTime() +
                                    " - " +
                                    workingHours.endTime.formatTime()
                        },
                        style = RydTheme.typography.body1,
                        color = RydTheme.colorTokens.text.default,
                        modifier = Modifier.alignByBaseline()
                    )
                } else {
                    // The badge has no baseline modifier, so it falls back to the row's Top
                    // alignment.
                    RydBadge(
                        stringResource(R.string.label_closed),
                        color = RydBadgeDefaults.defaultColor()
                    )
                }
            }
        }
    }
}
