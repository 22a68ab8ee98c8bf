/*
 * Renders the car status section of the car details screen, choosing what to show from the
 * CarStatusEntity subtype it receives. Each shown branch wraps its content in DetailItem under the
 * same title. Driving and no-connection show one line of text and share one info payload. Parked
 * shows an icon, a since-date, the address and a navigate button. The composable only forwards
 * taps: info taps become an InfoEntity for the caller, and navigate taps pass the parking
 * coordinates out.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarStatusEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Holds no state of its own, so the same entity always produces the same layout, and recomposition
 * is driven only by the caller's inputs.
 */
@Composable
internal fun CarStatusItem(
    carStatusEntity: CarStatusEntity,
    onNavigateToMyCarClick: (latitude: Double, longitude: Double) -> Unit,
    onInfoButtonClick: (InfoEntity) -> Unit,
) {
    // Shared info handler for the driving and no-connection branches; the parked branch builds its
    // own with a parking-specific description instead.
    val onInfoClick = {
        onInfoButtonClick(
            InfoEntity(
                titleResId = R.string.CARINFO_info_title_status,
                descriptionResId = R.string.CARINFO_info_status,
            )
        )
    }

    // Resolved once from the current context and reused as the DetailItem title in every branch.
    val title = LocalContext.current.getString(R.string.CARINFO_title_car_status)

    // Subtypes other than the three handled below fall to the else branch and emit no UI at all.
    when (carStatusEntity) {
        is CarStatusEntity.Driving -> {
            DetailItem(
                title = title,
                onInfoClick = onInfoClick,
            ) {
                // Static label only; the driving state carries no data that is displayed here.
                Text(
                    text = LocalContext.current.getString(R.string.CARINFO_lbl_car_status_driving_status),
                    style = RydTheme.typography.body1,
                    color = RydTheme.colors.textPrimary,
                )
            }
        }

        is CarStatusEntity.NoConnection -> {
            DetailItem(
                title = title,
                onInfoClick = onInfoClick,
            ) {
                // Shown when the car cannot be reached, using the progress label rather than any
                // position or time.
                Text(
                    text = LocalContext.current.getString(R.string.CARINFO_lbl_car_status_progress),
                    style = RydTheme.typography.body1,
                    color = RydTheme.colors.textPrimary,
                )
            }
        }

        is CarStatusEntity.Parked -> {
            // Navigation is only offered when the parking position is known
            val onFooterButtonClick: (() -> Unit)? =
                if (carStatusEntity.latitude != null && carStatusEntity.longitude != null) {
                    {
                        // The null checks above let the nullable coordinates be passed here as
                        // Double values.
                        onNavigateToMyCarClick(carStatusEntity.latitude, carStatusEntity.longitude)
                    }
                } else {
                    // Either coordinate missing, e.g. latitude 48.1 with longitude null, gives
                    // DetailItem a null button handler, even though buttonText is still supplied.
                    null
                }

            // Unlike the other branches, this call also supplies a footer button and an info
            // payload that describes parking.
            DetailItem(
                title = title,
                buttonText = LocalContext.current.getString(R.string.CARINFO_btn_car_status_navigate),
                onButtonClick = onFooterButtonClick,
                onInfoClick = {
                    onInfoButtonClick(
                        InfoEntity(
                            titleResId = R.string.CARINFO_info_title_status,
                            descriptionResId = R.string.CARINFO_info_car_parking,
                        )
                    )
                },
            ) {
                // Splits the width between the status column and the address. Both take weight 1f,
                // so each gets half the row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Stacks the parked label row above the since-date line, aligned to the start.
                    Column(
                        modifier = Modifier.weight(weight = 1f, fill = true),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_car_status_parked),
                                modifier = Modifier.size(size = 16.dp),
                                contentDescription = null,
                            )

                            // Weight here fills whatever width is left in the inner row after the
                            // 16 dp icon and the 4 dp padding.
                            Text(
                                modifier = Modifier
                                    .weight(weight = 1f, fill = true)
                                    .padding(start = 4.dp),
                                text = LocalContext.current.getString(
                                    R.string.CARINFO_lbl_car_state_parking
                                ),
                                style = RydTheme.typography.body1,
                                color = RydTheme.colors.textPrimary,
                            )
                        }

                        // The formatted date is passed as a format argument into the since-string
                        // resource.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = LocalContext.current.getString(
                                R.string.CARINFO_lbl_car_position_status_since,
                                carStatusEntity.parkedSinceFormattedDate,
                            ),
                            style = RydTheme.typography.body1,
                            color = RydTheme.colors.textPrimary,
                        )
                    }

                    // End-aligned, so the address sits against the right edge of its half and
                    // wraps within that half's width.
                    Text(
                        modifier = Modifier.weight(weight = 1f, fill = true),
                        text = carStatusEntity.address,
                        style = RydTheme.typography.body1,
                        color = RydTheme.colors.textPrimary,
                        textAlign = TextAlign.End,
                    )
                }
            }
        }

        else -> Unit
    }
}
