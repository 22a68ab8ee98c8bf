/*
 * Renders the average-consumption card of the car details screen inside the shared DetailItem
 * frame, taking every value from an AverageConsumptionEntity. The entity's flags choose what
 * appears: whether the settings button gets an action, whether two consumption figures or a single
 * "not available" message are shown, and whether a measurement footnote follows. Button and info
 * clicks are passed back to the caller's lambdas, so the card holds no state of its own.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AverageConsumptionEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Stateless: it recomposes from the entity alone, and the caller decides what happens on edit or
 * info clicks.
 */
@Composable
fun AverageConsumptionItem(
    averageConsumptionEntity: AverageConsumptionEntity,
    onEditClick: () -> Unit,
    onInfoButtonClick: (InfoEntity) -> Unit
) {
    // Resolved once per composition and used for every getString call below, including the
    // formatted ones that take an argument.
    val context: Context = LocalContext.current

    // The info click sends the caller resource ids rather than resolved strings, and reuses the
    // card's own title id so the info content matches this card.
    DetailItem(
        title = context.getString(R.string.CARINFO_title_car_average_consumption),
        buttonText = context.getString(R.string.CARINFO_btn_car_average_consumption_change_settings),
        onButtonClick = when {
            // Passing null instead of onEditClick ties the button's action to canEditSettings, so
            // editing is only wired up when that flag is true.
            averageConsumptionEntity.canEditSettings -> onEditClick
            else                                     -> null
        },
        onInfoClick = {
            onInfoButtonClick(
                InfoEntity(
                    titleResId = R.string.CARINFO_title_car_average_consumption,
                    descriptionResId = R.string.CARINFO_info_average_consumption_info
                )
            )
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // When consumption is unavailable, only the entity's own description text is shown
                // and both figure columns and the divider are skipped.
                if (averageConsumptionEntity.isConsumptionAvailable.not()) {
                    Text(
                        text = context.getString(averageConsumptionEntity.notAvailableDescriptionResId),
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.body1,
                        color = RydTheme.colors.textPrimary
                    )
                } else {
                    // Both figure columns have weight 1f, so they share the row's width left after
                    // the 1dp divider equally; for example, a 321dp row gives each column 160dp.
                    Column(
                        modifier = Modifier.weight(weight = 1f, fill = true),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The same liters format string is used for both figures, so the last-trip
                        // and overall values appear in the same unit and layout.
                        Text(
                            text = context.getString(
                                R.string.CARINFO_lbl_average_consumption_liters,
                                averageConsumptionEntity.lastTripAverageConsumption
                            ),
                            style = RydTheme.typography.headline,
                            color = RydTheme.colors.textPrimary
                        )
                        Text(
                            text = context.getString(R.string.CARINFO_lbl_average_consumption_last),
                            style = RydTheme.typography.caption,
                            color = RydTheme.colors.textSecondary
                        )
                    }

                    // Vertical separator between the two figures, 48dp tall and 1dp wide, drawn in
                    // the secondary text color.
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .width(1.dp)
                            .background(color = RydTheme.colors.textSecondary)
                    )

                    Column(
                        modifier = Modifier.weight(weight = 1f, fill = true),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Overall average, formatted the same way as the last-trip value on its
                        // left.
                        Text(
                            text = context.getString(
                                R.string.CARINFO_lbl_average_consumption_liters,
                                averageConsumptionEntity.totalAverageConsumption
                            ),
                            style = RydTheme.typography.headline,
                            color = RydTheme.colors.textPrimary
                        )
                        Text(
                            text = context.getString(R.string.CARINFO_lbl_average_consumption_overall),
                            style = RydTheme.typography.caption,
                            color = RydTheme.colors.textSecondary
                        )
                    }
                }
            }
            // A resource id of 0 or less means there is no footnote. This check sits outside the
            // availability branch, so the footnote can appear even when the consumption figures
            // are unavailable.
            if (averageConsumptionEntity.measurementTextResId > 0) {
                // The top padding of twice the theme spacing separates the footnote from the
                // figures. measurementFormattedDate is passed as the format argument of
                // measurementTextResId.
                Text(
                    modifier = Modifier
                        .padding(top = RydTheme.dimensions.spacing * 2)
                        .fillMaxWidth(),
                    text = context.getString(
                        averageConsumptionEntity.measurementTextResId,
                        averageConsumptionEntity.measurementFormattedDate
                    ),
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.footNote,
                    color = RydTheme.colors.textPrimary
                )
            }
        }
    }
}
