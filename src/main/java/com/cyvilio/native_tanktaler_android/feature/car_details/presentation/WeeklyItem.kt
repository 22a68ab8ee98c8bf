/*
 * Draws a weekly statistics card inside DetailItem: an explanation text, then one row per day with
 * the day label on the left and, on the right, a road bar with a car image at its end followed by
 * the formatted distance. Each bar's width is that day's distance divided by the week's largest
 * distance, times the free width of the row. The free width comes from two measured pixel values
 * kept in remembered state: the row width, captured by a layout modifier, and the widest distance
 * label, reported by onTextLayout. Writing either value causes a recomposition, so the bars are
 * sized again once the real measurements exist. formatDistanceKm builds each label from a
 * localized format string.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.WeeklyEntity
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun WeeklyItem(
    weeklyEntity: WeeklyEntity,
    onInfoButtonClick: (InfoEntity) -> Unit
) {
    DetailItem(
        title = LocalContext.current.getString(R.string.CARINFO_title_weeklystats),
        onInfoClick = {
            onInfoButtonClick(
                InfoEntity(
                    titleResId = R.string.CARINFO_title_weeklystats,
                    descriptionResId = R.string.CARINFO_info_weeklystats
                )
            )
        }
    ) {
        val density = LocalDensity.current
        // Used as the top padding in both the label column and the bar column so their entries are
        // spaced the same way.
        val regularSpace = RydTheme.dimensions.grid.small * 2

        val explanationText = LocalContext.current.getString(
            R.string.CARINFO_lbl_weeklystats_explanation
        )

        // The week's largest distance is the divisor for every bar width, and it falls back to 0
        // when there are no days.
        val maxDistanceKm = weeklyEntity.days.maxByOrNull {
            it.distanceKilometers
        }?.distanceKilometers ?: 0

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = explanationText,
                modifier = Modifier.fillMaxWidth(),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body1
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    weeklyEntity.days.forEach { day ->
                        Text(
                            text = day.day,
                            modifier = Modifier.padding(top = regularSpace),
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.caption
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = regularSpace),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Holds the width in pixels of the widest distance label measured so far;
                    // onTextLayout only ever raises it, so it never shrinks while remembered.
                    val maxDistanceTextWidthState = remember {
                        mutableStateOf(0)
                    }

                    // Holds the row width in pixels. Every row fills the column's width, so each
                    // row writes the same value here.
                    val containerWidthState = remember {
                        mutableStateOf(0)
                    }

                    val padding = 16.dp

                    // The padding is converted to pixels so it can be subtracted from the measured
                    // pixel widths.
                    val paddingPx = with(density) {
                        padding.roundToPx()
                    }

                    // Gives the pixels left for the bar. For example, with a 900 px row, a 120 px
                    // widest label and 48 px padding, this is 732 px. Until measurements arrive,
                    // it is built from the initial zeros.
                    val roadBoxMaxWidth = derivedStateOf {
                        containerWidthState.value - maxDistanceTextWidthState.value - paddingPx
                    }

                    weeklyEntity.days.forEach { day ->

                        val width = with(density) {
                            // Converts the pixel width back to dp because Modifier.width takes dp.
                            roadBoxMaxWidth.value.toDp()
                        }

                        // Scales the bar to the day's share of the week's largest distance. For
                        // example, a 30 km day in a week whose largest day is 120 km gets a
                        // quarter of the free width.
                        val roadBoxWidth = width * (day.distanceKilometers.toFloat() / maxDistanceKm)

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = regularSpace)
                                // Records the row width so the road boxes can be scaled to it
                                .layout { measurable, constraints ->
                                    val placeable = measurable.measure(constraints)

                                    // Writing this state during layout changes what
                                    // roadBoxMaxWidth reads, which triggers a recomposition with
                                    // the real width.
                                    containerWidthState.value = placeable.width

                                    layout(placeable.width, placeable.height) {
                                        placeable.place(0, 0)
                                    }
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Box {
                                RoadBox(
                                    modifier = Modifier
                                        .width(roadBoxWidth)
                                )

                                // The image is aligned to the end of a Box sized by the RoadBox,
                                // so the car sits at the tip of each bar.
                                Image(
                                    painter = painterResource(id = R.drawable.car_silver),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(17.dp)
                                        .align(Alignment.CenterEnd)
                                        .wrapContentSize(),
                                    contentScale = ContentScale.Inside
                                )
                            }

                            // The label's measured width feeds maxDistanceTextWidthState, so the
                            // longest label sets the room reserved beside every bar.
                            Text(
                                text = formatDistanceKm(day.distanceKilometers),
                                modifier = Modifier
                                    .padding(start = regularSpace),
                                color = RydTheme.colors.textPrimary,
                                style = RydTheme.typography.caption,
                                onTextLayout = {
                                    if (maxDistanceTextWidthState.value < it.size.width)
                                        maxDistanceTextWidthState.value = it.size.width
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun formatDistanceKm(distanceKm: Int): String {
    // This reads LocalContext, so it can only be called during composition. The distance is
    // widened to Long for StringUtils.formatNumber, and the result is put into the format string.
    val context = LocalContext.current
    return context.getString(
        R.string.CARINFO_lbl_weeklystats_distance_km,
        StringUtils.formatNumber(distanceKm.toLong())
    )
}
