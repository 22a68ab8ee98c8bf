/*
 * Renders a car-details card that splits driving distance and time at a speed the user picks, and
 * provides helpers that turn metres and seconds into display strings. The composable branches on
 * the entity's state. For GOOD, it shows a description, a Lottie animation overlaid with two
 * columns of totals, and a five-option speed toggle. For anything else it shows a no-records
 * message. Choosing a toggle option writes a target index and the selected speed. A LaunchedEffect
 * keyed on that target plays the animation from the previous position to the new one, then records
 * the new position as current.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InMotionEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InMotionStateEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.ui_library.compose.RydToggle
import com.cyvilio.ui_library.compose.theme.RydTheme
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

/**
 * Displays the in-motion card for one entity and forwards the entity's InfoEntity when the info
 * button is tapped. It keeps the speed selection and the animation position in remembered state,
 * so both survive recomposition.
 */
@Composable
fun InMotionItem(
    inMotionEntity: InMotionEntity,
    onInfoButtonClick: (InfoEntity) -> Unit
) {
    val context = LocalContext.current
    // Holds one Lottie frame per toggle position, matched by index to the speeds list further
    // down. Both lists must keep five entries in the same order, or the animation indexes out of
    // range or stops at the wrong frame.
    val animationValues = listOf(0, 60, 120, 180, 240)

    // Holds the index the animation last moved to; the toggle also reads it as its selected index.
    // It starts at 0 to match selectedSpeed.
    val currentIndexState = remember { mutableStateOf(0) }
    // Holds the index the user asked for; changing it restarts the LaunchedEffect below.
    val targetIndexState = remember { mutableStateOf(0) }
    // Starts at 30 because that is speeds[0], the option at index 0.
    var selectedSpeed by remember { mutableStateOf(30) }

    val lottieAnimatable = rememberLottieAnimatable()

    // The composition may still be null while the raw resource loads. Because the effect is keyed
    // on it, the effect runs again once it arrives. On the first run current and target are both
    // 0, so the clip is 0..0.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.lottie_in_motion)
    )

    // The title text includes the current calendar year, read again on each recomposition.
    DetailItem(
        title = context.getString(
            R.string.CARINFO_title_in_motion,
            Calendar.getInstance().get(Calendar.YEAR)
        ),
        onInfoClick = {
            onInfoButtonClick(inMotionEntity.infoEntity)
        },
        content = {
            if (inMotionEntity.inMotionState == InMotionStateEntity.GOOD) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = context.getString(
                            R.string.CARINFO_lbl_in_motion_description,
                            selectedSpeed.toString()
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.body1,
                    )

                    Box(
                        modifier = Modifier
                            .padding(top = RydTheme.dimensions.spacing * 2)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Plays the clip between the previously and the newly selected speed
                        LaunchedEffect(composition, targetIndexState.value) {
                            // Works out the playback direction. For example, moving from index 3
                            // (frame 180) to index 1 (frame 60) gives isMovingLeft true, so the
                            // playback speed is -2.
                            val isMovingLeft = currentIndexState.value > targetIndexState.value
                            val direction = if (isMovingLeft) -1f else 1f

                            val fromFrame = animationValues[currentIndexState.value]
                            val toFrame = animationValues[targetIndexState.value]

                            // Orders the pair low to high so the clip spec always gets min then
                            // max. The direction is carried only by the sign of the speed. In the
                            // example the clip is 60..180, played backwards.
                            val clip = if (fromFrame > toFrame) toFrame to fromFrame else fromFrame to toFrame

                            // Recorded before animating, so the toggle shows the new selection at
                            // once and the next effect starts from this index.
                            currentIndexState.value = targetIndexState.value

                            // Starts from the current progress rather than a clip edge. With
                            // Immediately cancellation, a new selection stops this animation as
                            // soon as the effect restarts.
                            lottieAnimatable.animate(
                                composition = composition,
                                iterations = 1,
                                speed = direction * 2f,
                                clipSpec = LottieClipSpec.Frame(clip.first, clip.second),
                                initialProgress = lottieAnimatable.progress,
                                cancellationBehavior = LottieCancellationBehavior.Immediately
                            )
                        }

                        // Draws whatever progress the animatable currently holds, so the frame
                        // follows the running animation.
                        LottieAnimation(
                            composition = composition,
                            progress = lottieAnimatable.value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(190.dp),
                        )

                        // Sits in the same Box as the animation at the same 190dp height, with
                        // content aligned to the bottom, so the totals overlay the lower part of
                        // the animation.
                        Row(
                            modifier = Modifier
                                .padding(bottom = RydTheme.dimensions.spacing * 2)
                                .height(190.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // Left column: distance and time driven below the selected speed.
                            Column(
                                modifier = Modifier.width(113.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.End
                            ) {
                                // Totals for all speed steps below the selected speed
                                var distanceBelowSpeed = 0L
                                // Adds up the splits whose keys are the decimal strings 0, 10, 20
                                // and so on, stopping before the selected speed. For 50 that is
                                // keys 0 to 40. Keys absent from the map add nothing, so an empty
                                // map gives 0.
                                for (speed in 0 until selectedSpeed step 10) {
                                    inMotionEntity.distanceSplits[speed.toString()]?.let { distanceBelowSpeed += it }
                                }
                                var durationBelowSpeed = 0L
                                for (speed in 0 until selectedSpeed step 10) {
                                    // Uses the same key walk over timeSplits. The result is passed
                                    // to formatDuration, so it is read as seconds.
                                    inMotionEntity.timeSplits[speed.toString()]?.let { durationBelowSpeed += it }
                                }
                                val distanceText = formatDistance(context, distanceBelowSpeed)
                                val durationText = formatDuration(context, durationBelowSpeed)

                                Text(
                                    text = distanceText,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = RydTheme.colors.textPrimary,
                                    style = RydTheme.typography.headline,
                                    textAlign = TextAlign.End,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Text(
                                    text = durationText,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = RydTheme.colors.textPrimary,
                                    style = RydTheme.typography.body1,
                                    textAlign = TextAlign.End,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // Short coloured underline under the left totals.
                                Box(
                                    modifier = Modifier
                                        .padding(top = RydTheme.dimensions.spacing)
                                        .height(2.dp)
                                        .width(80.dp)
                                        .background(colorResource(R.color.ryd_bright_teal))
                                )
                            }

                            // Thin vertical divider between the two columns.
                            Box(
                                modifier = Modifier
                                    .padding(
                                        start = RydTheme.dimensions.spacing * 2,
                                        end = RydTheme.dimensions.spacing * 2
                                    )
                                    .height(50.dp)
                                    .width(1.dp)
                                    .background(RydTheme.colors.divider)
                            )

                            // Right column: totals from the selected speed upward, mirroring the
                            // left column but aligned to the start.
                            Column(
                                modifier = Modifier.width(113.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // Uses the entity's own sum helpers for the same selected speed,
                                // rather than a loop like the one on the left.
                                val distanceFromSpeed = inMotionEntity.distanceSplitSum(selectedSpeed)
                                val durationFromSpeed = inMotionEntity.timeSplitSum(selectedSpeed)
                                Text(
                                    text = formatDistance(
                                        context,
                                        distanceFromSpeed
                                    ),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = RydTheme.colors.textPrimary,
                                    style = RydTheme.typography.headline,
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Text(
                                    text = formatDuration(
                                        context,
                                        durationFromSpeed
                                    ),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = RydTheme.colors.textPrimary,
                                    style = RydTheme.typography.body1,
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Box(
                                    modifier = Modifier
                                        .padding(top = RydTheme.dimensions.spacing)
                                        .height(2.dp)
                                        .width(80.dp)
                                        .background(Color(0xFFF7CA18))
                                )
                            }
                        }
                    }

                    // Labels for the toggle; each is parsed to Int on selection, so every entry
                    // must be numeric.
                    val speeds = listOf("30", "50", "80", "100", "130")
                    // Shows the current index rather than the target, which only differs until the
                    // effect has run.
                    RydToggle(
                        items = speeds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing * 2),
                        selectedIndex = currentIndexState.value,
                        onCheckedChange = {
                            targetIndexState.value = it
                            selectedSpeed = speeds[it].toInt()
                        }
                    )
                }
            } else {
                // Shown for any state other than GOOD, in place of the toggle and totals.
                Text(
                    text = context.getString(
                        R.string.CARINFO_title_in_motion_no_records
                    ),
                    modifier = Modifier.padding(
                        start = RydTheme.dimensions.spacing * 4,
                        end = RydTheme.dimensions.spacing * 4
                    ).fillMaxWidth(),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.subtitle,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

/**
 * Divides metres by 1000.0 and rounds to the nearest kilometre, with ties going up. For example,
 * 1499 becomes 1 and 1500 becomes 2. It then formats the number into the km string resource.
 */
fun formatDistance(context: Context, distance: Long): String {
    val distanceKm = (distance / 1000.0).roundToLong()
    return context.resources.getString(
        R.string.CARINFO_lbl_in_motion_distance_km,
        StringUtils.formatNumber(distanceKm)
    )
}

/**
 * Formats seconds as hours and minutes, dropping any leftover seconds. Zero or negative input
 * gives the zero-time string, and 9999 hours or more gives the max-time string.
 */
fun formatDuration(
    context: Context,
    seconds: Long
): String {
    return if (seconds <= 0) {
        context.resources.getString(R.string.CARINFO_lbl_nightday_zero_time)
    } else {
        // Works in milliseconds; TimeUnit conversions truncate. For 3725 s that is 3,725,000 ms,
        // which gives 1 hour, and the 125,000 ms remainder gives 2 minutes.
        val totalMillies = TimeUnit.SECONDS.toMillis(seconds)
        val hours = TimeUnit.MILLISECONDS.toHours(totalMillies)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(totalMillies - TimeUnit.HOURS.toMillis(hours))

        if (hours >= 9999) {
            context.resources.getString(R.string.CARINFO_lbl_nightday_max_time)
        } else {
            // Pads single-digit minutes with a leading zero, so the example above shows minutes as
            // 02.
            if (minutes < 10) {
                // The quantity is fixed at 10, so the plural form chosen never depends on the
                // hours or minutes.
                context.resources.getQuantityString(
                    R.plurals.CARINFO_lbl_in_motion_time,
                    10,
                    StringUtils.formatNumber(hours.toInt()),
                    "0" + StringUtils.formatNumber(minutes.toInt())
                )
            } else {
                context.resources.getQuantityString(
                    R.plurals.CARINFO_lbl_in_motion_time,
                    10,
                    StringUtils.formatNumber(hours.toInt()),
                    StringUtils.formatNumber(minutes.toInt())
                )
            }
        }
    }
}
