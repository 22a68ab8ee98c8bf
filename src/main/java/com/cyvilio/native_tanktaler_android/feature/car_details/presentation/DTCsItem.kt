/*
 * Builds the diagnostic trouble code (DTC) card for the car details screen by filling the shared
 * DetailItem frame from a DTCsEntity. A NoReadingAvailable entity shows a centred message. A
 * ReadingAvailable entity shows either a large error count or a success icon, followed by an
 * optional last-diagnosis line. Any other subtype leaves the content empty. The info click always
 * reports the same InfoEntity, while the view click is passed on only when errors exist.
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
import androidx.compose.ui.unit.sp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DTCsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Stateless composable: everything it shows comes from dtcsEntity, and user actions only leave
 * through the two callbacks. For example, errorCodesCount 3 passes onViewClick as the callback and
 * shows "3" plus the errors label. errorCodesCount 0 passes null and shows the success icon with
 * the zero-errors label.
 */
@Composable
internal fun DTCsItem(
    dtcsEntity: DTCsEntity,
    onViewClick: () -> Unit,
    onInfoButtonClick: (InfoEntity) -> Unit,
) {
    // The view action is only offered when a reading reported at least one error
    val callback = when (dtcsEntity) {
        is DTCsEntity.ReadingAvailable -> if (dtcsEntity.errorCodesCount > 0) onViewClick else null
        else -> null
    }

    // Title and button text are resolved through LocalContext on each recomposition. The info
    // click sends resource IDs rather than resolved strings, so the receiver of onInfoButtonClick
    // decides how to load and show them.
    DetailItem(
        title = LocalContext.current.getString(R.string.CARINFO_title_dtcs),
        buttonText = LocalContext.current.getString(R.string.CARINFO_btn_dtcs_open),
        onButtonClick = callback,
        onInfoClick = {
            onInfoButtonClick(
                InfoEntity(
                    titleResId = R.string.CARINFO_title_dtcs,
                    descriptionResId = R.string.CARINFO_info_dtcs,
                ),
            )
        },
        content = {
            when (dtcsEntity) {
                is DTCsEntity.NoReadingAvailable -> {
                    // The message resource is chosen by whoever builds the entity, so the reason
                    // no reading exists is decided upstream, not here.
                    Text(
                        text = LocalContext.current.getString(dtcsEntity.messageResId),
                        modifier = Modifier.fillMaxWidth(1f),
                        color = RydTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.body1,
                    )
                }

                is DTCsEntity.ReadingAvailable -> {
                    // Stacks the summary row above the optional date line. The left alignment is
                    // mostly overridden because both children fill the full width.
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The count and its label, or the icon and its label, sit side by side as
                        // one horizontally centred group.
                        Row(
                            modifier = Modifier.fillMaxWidth(1f),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Uses the same greater-than-zero test as the callback above, so a
                            // visible error count and an offered view action always go together. A
                            // count that is not above zero takes the success branch.
                            if (dtcsEntity.errorCodesCount > 0) {
                                // The explicit 38.sp font size overrides the size from the title
                                // style, so the number stands out against its label.
                                Text(
                                    text = dtcsEntity.errorCodesCount.toString(),
                                    color = RydTheme.colors.error,
                                    fontSize = 38.sp,
                                    style = RydTheme.typography.title,
                                )
                                // Shares the error colour with the number, and the theme spacing
                                // keeps the two texts apart.
                                Text(
                                    text = LocalContext.current.getString(R.string.CARINFO_lbl_dtcs_errors_found),
                                    modifier = Modifier.padding(start = RydTheme.dimensions.spacing),
                                    color = RydTheme.colors.error,
                                    style = RydTheme.typography.title,
                                )
                            } else {
                                // contentDescription is null because the text beside the icon
                                // carries the meaning. ContentScale.Inside never enlarges the
                                // drawable beyond its 20dp box.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_success_large),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp, 20.dp),
                                    contentScale = ContentScale.Inside,
                                )
                                // Uses the normal text colour rather than the error colour, since
                                // this branch reports no errors.
                                Text(
                                    text = LocalContext.current.getString(R.string.CARINFO_lbl_dtcs_zero_errors),
                                    modifier = Modifier.padding(start = RydTheme.dimensions.spacing),
                                    color = RydTheme.colors.textPrimary,
                                    style = RydTheme.typography.title,
                                )
                            }
                        }
                        // With no lastReadingFormattedDate the line is dropped entirely rather than shown
                        // blank. The value is passed as a format argument, so the string resource
                        // needs a matching placeholder.
                        dtcsEntity.lastReadingFormattedDate?.let {
                            // Top padding of twice the theme spacing separates the date from the
                            // summary, and the caption style keeps it visually secondary.
                            Text(
                                text = LocalContext.current.getString(R.string.CARINFO_lbl_dtcs_last_diagnose_at, it),
                                modifier = Modifier
                                    .fillMaxWidth(1f)
                                    .padding(
                                        top = RydTheme.dimensions.spacing * 2,
                                    ),
                                color = RydTheme.colors.textPrimary,
                                textAlign = TextAlign.Center,
                                style = RydTheme.typography.caption,
                            )
                        }
                    }
                }

                else -> {}
            }
        },
    )
}
