/*
 * Renders the battery card of the car details screen from a BatteryLevelEntity and wraps its
 * content in DetailItem with a title, an edit-notifications button and an info action. The health
 * state drives every part that varies. It picks either a Lottie end frame or a static drawable,
 * the description string and the voltage colour, and it decides whether the button callback and
 * the last-measurement caption are supplied. Voltage and date arrive preformatted in the entity,
 * and this composable only appends the unit and inserts the date into a string resource.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.BatteryHealthStateEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.BatteryLevelEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun BatteryLevelItem(
    batteryLevelEntity: BatteryLevelEntity,
    onEditNotificationsClick: () -> Unit,
    onInfoButtonClick: (InfoEntity) -> Unit
) {

    val context = LocalContext.current

    // For UNKNOWN the button callback is replaced by null before it reaches DetailItem. Every
    // other state passes the caller's handler through unchanged.
    val onEditNotificationsClickNullable = if (batteryLevelEntity.healthState != BatteryHealthStateEntity.UNKNOWN) {
        onEditNotificationsClick
    } else {
        null
    }

    DetailItem(
        title = context.getString(R.string.CARINFO_title_battery),
        buttonText = context.getString(R.string.CARINFO_btn_battery_edit_notification_settings),
        onButtonClick = onEditNotificationsClickNullable,
        onInfoClick = {
            onInfoButtonClick(batteryLevelEntity.infoEntity)
        }
    ) {

        // Zero means no animation. GOOD, WEAK and CRITICAL overwrite it with a positive end frame,
        // while BROKEN and UNKNOWN leave it at zero.
        var lottieAnimatedFrameTo = 0

        // -1 marks that no static drawable was chosen. Only BROKEN and UNKNOWN set a real resource
        // id.
        var imageResource = -1

        // Both vals are assigned in every branch of the exhaustive when below, so a new
        // BatteryHealthStateEntity constant will not compile until its branch sets them.
        val textColor: Color

        val descTextRes: Int

        when (batteryLevelEntity.healthState) {
            // Healthier states stop later in the same animation: GOOD plays frames 0 to 120, WEAK
            // 0 to 80 and CRITICAL 0 to 40.
            BatteryHealthStateEntity.GOOD -> {
                lottieAnimatedFrameTo = 120
                descTextRes = R.string.CARINFO_lbl_battery_state_good
                textColor = RydTheme.colors.textPrimary
            }

            BatteryHealthStateEntity.WEAK -> {
                lottieAnimatedFrameTo = 80
                descTextRes = R.string.CARINFO_lbl_battery_state_weak
                textColor = RydTheme.colors.textPrimary
            }

            BatteryHealthStateEntity.CRITICAL -> {
                lottieAnimatedFrameTo = 40
                descTextRes = R.string.CARINFO_lbl_battery_state_critical
                textColor = RydTheme.colors.textPrimary
            }

            BatteryHealthStateEntity.BROKEN -> {
                imageResource = R.drawable.battery_health_state_broken
                descTextRes = R.string.CARINFO_lbl_battery_state_broken
                // BROKEN is the only state that draws the voltage headline in the theme's error
                // colour. The description line below always uses textPrimary.
                textColor = RydTheme.colors.error
            }

            BatteryHealthStateEntity.UNKNOWN -> {
                imageResource = R.drawable.battery_health_state_unknown
                descTextRes = R.string.CARINFO_lbl_battery_state_unknown
                textColor = RydTheme.colors.textPrimary
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {

                // This column takes all width left after the fixed-size graphic, keeping double
                // spacing before it.
                Column(
                    modifier = Modifier
                        .weight(1F)
                        .padding(end = RydTheme.dimensions.spacing * 2),
                ) {

                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = "${batteryLevelEntity.formattedVoltage} ${context.getString(R.string.CARINFO_lbl_battery_voltage_unit)}",
                        color = textColor,
                        style = RydTheme.typography.headline
                    )

                    Text(
                        text = context.getString(descTextRes),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing),
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.body1
                    )

                }

                // The animation takes priority, and the drawable is checked only when no end frame
                // was set. If neither is set, the row shows just the text.
                if (lottieAnimatedFrameTo > 0) {

                    // The composition may be null until the raw resource is parsed, and progress
                    // then runs across the clip from frame 0 to the state's end frame.
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_battery_health_state))

                    val progress by animateLottieCompositionAsState(
                        composition = composition,
                        clipSpec = LottieClipSpec.Frame(0, lottieAnimatedFrameTo)
                    )

                    // Animation and image share the 100 by 64 dp size, so the row keeps one layout
                    // across states.
                    LottieAnimation(
                        composition = composition,
                        progress = progress,
                        modifier = Modifier.size(100.dp, 64.dp)
                    )

                } else if (imageResource > 0) {
                    Image(
                        painter = painterResource(id = imageResource),
                        contentDescription = null,
                        modifier = Modifier.size(100.dp, 64.dp)
                    )
                }

            }

            // The caption is skipped for UNKNOWN, as the button callback is.
            // measurementFormattedDate fills the string resource's format argument.
            if (batteryLevelEntity.healthState != BatteryHealthStateEntity.UNKNOWN) {

                Text(
                    modifier = Modifier
                        .padding(top = RydTheme.dimensions.spacing * 2)
                        .fillMaxSize(),
                    text = context.getString(
                        R.string.CARINFO_lbl_battery_last_measurement,
                        batteryLevelEntity.measurementFormattedDate
                    ),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.caption,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}
