/*
 * Renders a GPS alarm card inside the shared DetailItem frame, choosing what to show from the
 * entity's alarmState. When the trip alarm is unavailable, only a centred caption is drawn and the
 * button handler is null. In every other state, a trip-alarm column is laid out, followed by a
 * tow-alarm column unless the tow alarm is unavailable. Icons and texts come from resource ids
 * carried on the entity and are resolved through the current context, and clicks go only to the
 * caller's onAdjustClick.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.GPSAlarmEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.GPSAlarmState
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Holds no state of its own, so the caller must pass a new entity to change what is shown.
 */
@Composable
fun GPSAlarmItem(
    gpsAlarmEntity: GPSAlarmEntity,
    onAdjustClick: () -> Unit
) {
    // The context is read once and reused for every getString call below, including those inside
    // the content lambda.
    val context = LocalContext.current
    DetailItem(
        title = context.getString(R.string.CARINFO_title_gps_alarm),
        buttonText = context.getString(R.string.CARINFO_gps_alarm_adjust_button),
        // The adjust link is hidden while the trip alarm is unavailable
        onButtonClick = when (gpsAlarmEntity.alarmState) {
            // Every other state, including TOW_ALARM_UNAVAILABLE, keeps the adjust action, so
            // losing only the tow alarm still lets the user adjust.
            GPSAlarmState.TRIP_ALARM_UNAVAILABLE -> null
            else -> onAdjustClick
        },
        content = {
            when (gpsAlarmEntity.alarmState) {
                // In this branch neither alarm column is composed, so the entity's icon and text
                // resource ids are not read.
                GPSAlarmState.TRIP_ALARM_UNAVAILABLE -> {
                    Text(
                        text = LocalContext.current.getString(R.string.CARINFO_lbl_gps_alarm_currently_not_available),
                        modifier = Modifier.fillMaxWidth(),
                        color = RydTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.caption
                    )
                }
                else -> {
                    // Both columns below use weight(1f), so when both are present each takes half
                    // the row; when the tow column is skipped, the trip column takes the full
                    // width.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                // contentDescription is null, so accessibility services skip the
                                // icon and rely on the title text next to it.
                                Image(
                                    painterResource(gpsAlarmEntity.tripAlarmIconResId),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = RydTheme.dimensions.spacing)
                                        .size(16.dp),
                                    contentScale = ContentScale.Inside
                                )
                                Text(context.getString(R.string.CARINFO_title_gps_alarm_trip_alarm), color = RydTheme.colors.textPrimary, style = RydTheme.typography.title)
                            }
                            // When tripIsTimed is true, tripAlarmTextResId is used as a format
                            // string with tripAlarmTimedHours as its only argument. Otherwise the
                            // resource is read without arguments, so a timed and an untimed trip
                            // need resource ids that match these two call forms.
                            Text(
                                text = if(gpsAlarmEntity.tripIsTimed) context.getString(gpsAlarmEntity.tripAlarmTextResId, gpsAlarmEntity.tripAlarmTimedHours) else context.getString(gpsAlarmEntity.tripAlarmTextResId),
                                modifier = Modifier.padding(top = RydTheme.dimensions.spacing),
                                color = RydTheme.colors.textSecondary,
                                style = RydTheme.typography.body1
                            )
                        }
                        // This check only meets states other than TRIP_ALARM_UNAVAILABLE, which
                        // the outer when has already handled.
                        if (gpsAlarmEntity.alarmState != GPSAlarmState.TOW_ALARM_UNAVAILABLE) {
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                    Image(
                                        painterResource(gpsAlarmEntity.towAlarmIconResId),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(end = RydTheme.dimensions.spacing)
                                            .size(16.dp),
                                        contentScale = ContentScale.Inside
                                    )
                                    Text(
                                        text = context.getString(R.string.CARINFO_title_gps_alarm_tow_alarm),
                                        color = RydTheme.colors.textPrimary,
                                        style = RydTheme.typography.title
                                    )
                                }
                                // Unlike the trip text, the tow text is always read without format
                                // arguments.
                                Text(
                                    text = context.getString(gpsAlarmEntity.towAlarmTextResId),
                                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing),
                                    color = RydTheme.colors.textSecondary,
                                    style = RydTheme.typography.body1
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}
