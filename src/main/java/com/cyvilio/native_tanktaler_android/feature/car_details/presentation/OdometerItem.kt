/*
 * Renders the odometer card on the car details screen, built on DetailItem. Its info action hands
 * the caller an InfoEntity that pairs the odometer title with its description resource. The edit
 * button's click is wired only when the entity allows editing. The body shows the formatted
 * kilometre value with a small "km" label beside it, and can add a centred measurement-date line
 * below.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.OdometerEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun OdometerItem(
    odometerEntity: OdometerEntity,
    onEditClick: () -> Unit,
    onInfoButtonClick: (infoEntity: InfoEntity) -> Unit
) {
    // When canEdit is false the edit callback is passed as null, but buttonText is still resolved
    // and passed every time. How DetailItem handles a null click is left to DetailItem.
    DetailItem(
        title = stringResource(id = R.string.CARINFO_title_odometer),
        onInfoClick = {
            onInfoButtonClick(
                InfoEntity(
                    titleResId = R.string.CARINFO_title_odometer,
                    descriptionResId = R.string.CARINFO_info_odometer
                )
            )
        },
        onButtonClick = if (odometerEntity.canEdit) onEditClick else null,
        buttonText = stringResource(id = R.string.ODOMETER_btn_edit),
        content = {
            Column {
                // Kilometers
                Row(
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth(1F)
                        .wrapContentHeight()
                ) {
                    // The 38.sp size overrides the body1 size for the number only, while the "km"
                    // label keeps the body1 size. Both texts align to the row's bottom, so the
                    // smaller label sits along the lower edge of the large figure instead of being
                    // centred against it.
                    Text(
                        text = odometerEntity.odometerFormattedKilometers,
                        color = RydTheme.colors.onSurface,
                        fontSize = 38.sp,
                        style = RydTheme.typography.body1,
                        modifier = Modifier
                            .align(Alignment.Bottom)
                    )

                    Text(
                        text = stringResource(id = R.string.GENERAL_label_km),
                        color = RydTheme.colors.onSurface,
                        style = RydTheme.typography.body1,
                        modifier = Modifier
                            .align(Alignment.Bottom)
                            .padding(start = 4.dp)
                    )
                }

                // Date
                if (odometerEntity.measurementTextResId > 0) {
                    // The date line is drawn only for a positive measurementTextResId, so 0 or a
                    // negative id means no line at all. The id must point to a format string that
                    // takes measurementFormattedDate as its one argument. The top gap is twice the
                    // theme's extraSmall grid step.
                    Text(
                        text = stringResource(
                            id = odometerEntity.measurementTextResId,
                            odometerEntity.measurementFormattedDate
                        ),
                        color = RydTheme.colors.onSurface,
                        style = RydTheme.typography.subcaption,
                        modifier = Modifier
                            .padding(top = 2 * RydTheme.dimensions.grid.extraSmall)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}
