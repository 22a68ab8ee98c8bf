/*
 * Shows a card with either the day or the night driving totals (distance, then hours and minutes)
 * for the entity's year, switched by a two-item toggle. The toggle writes selectedIndex, which
 * picks the figures to show. A change of selectedIndex also restarts a LaunchedEffect that moves a
 * shared Lottie animatable forward toward night or backward toward day, and LottieAnimation draws
 * that animatable's progress. The info button rebuilds an InfoEntity from the entity's info fields
 * and hands it to the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DayNightEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ui_library.compose.RydToggle
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun DayNightItem(
    dayNightEntity: DayNightEntity, onInfoButtonClick: (InfoEntity) -> Unit,
) {
    // 0 selects the day figures and any other value selects night, matching the toggle's item
    // order below, where day comes first.
    var selectedIndex by remember { mutableStateOf(0) }
    val lottieAnimatable = rememberLottieAnimatable()
    val lottieAnimationComposition =
        rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lottie_night_day))
    val context = LocalContext.current
    // The entity's currentYear is passed as the format argument of the title string.
    val title: String = context.getString(R.string.CARINFO_title_nightday, dayNightEntity.currentYear)

    DetailItem(
        title = title,
        onInfoClick = {
            with(dayNightEntity.infoEntity) {
                // The explicit this is required: a bare title would resolve to the local card
                // title declared above rather than to the infoEntity field.
                onInfoButtonClick.invoke(InfoEntity(this.title, description, titleResId, descriptionResId, asHTML))
            }
        }) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            // Each val is assigned exactly once, in whichever branch runs, so all three are
            // definitely initialised before the Texts read them.
            val distance: String
            val hours: Int
            val minutes: Int
            if (selectedIndex == 0) {
                distance = dayNightEntity.totalDayDistance
                hours = dayNightEntity.dayTimeHours
                minutes = dayNightEntity.dayTimeMinutes
            } else {
                distance = dayNightEntity.totalNightDistance
                hours = dayNightEntity.nightTimeHours
                minutes = dayNightEntity.nightTimeMinutes
            }

            Text(
                text = context.getString(R.string.CARINFO_lbl_nightday_distance_km, distance),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.headline
            )
            // The plural form is chosen from the raw hours count, while both numbers are
            // zero-padded to two digits for display; for example, hours 1 and minutes 5 select the
            // quantity-1 form and show "01" and "05".
            Text(
                text = context.resources.getQuantityString(
                    R.plurals.CARINFO_lbl_nightday_hours_minutes,
                    hours,
                    hours.toString().padStart(2, '0'),
                    minutes.toString().padStart(2, '0')
                ),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body1
            )

            // The effect restarts when the composition finishes loading or when the selection
            // changes, and any run still in progress is cancelled. Together with Immediately
            // cancellation, this lets a quick toggle reverse the animation from wherever it
            // stopped.
            LaunchedEffect(lottieAnimationComposition.value, selectedIndex) {
                // Day plays the animation backwards, night forwards
                val speed = if (selectedIndex == 0) -1f else 1f
                // The animation plays frames 0 to 180 once at double speed; a negative speed runs
                // it from the current progress back toward frame 0. For example, switching from
                // night at progress 1 to day plays backward down to 0.
                lottieAnimatable.animate(
                    composition = lottieAnimationComposition.value,
                    iterations = 1,
                    initialProgress = lottieAnimatable.progress,
                    clipSpec = LottieClipSpec.Frame(
                        min = 0,
                        max = 180
                    ),
                    speed = 2 * speed,
                    cancellationBehavior = LottieCancellationBehavior.Immediately,
                )
            }

            // Drawing reads lottieAnimatable.value, so every frame produced by the effect above
            // recomposes this view.
            LottieAnimation(
                composition = lottieAnimationComposition.value,
                progress = lottieAnimatable.value,
                modifier = Modifier
                    .size(160.dp, 110.dp)
                    .padding(top = RydTheme.dimensions.spacing * 2)
            )

            // Selecting an item writes its index into selectedIndex, which recomposes the figures
            // and restarts the animation effect.
            RydToggle(
                items = listOf(
                    context.getString(R.string.CARINFO_toggle_day),
                    context.getString(R.string.CARINFO_toggle_night)
                ),
                modifier = Modifier
                    .width(160.dp)
                    .padding(top = RydTheme.dimensions.spacing * 3),
                selectedIndex = selectedIndex,
                onCheckedChange = { selectedIndex = it }
            )
        }
    }
}
