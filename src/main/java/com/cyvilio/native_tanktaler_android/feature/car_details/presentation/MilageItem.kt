/*
 * Shows the yearly mileage row inside a DetailItem, with a title formatted with the current year
 * and an info button that forwards the entity's InfoEntity. When mileage is available, the
 * description resource is formatted with the current and estimated mileage, and both values are
 * then found in the result and made bold through an AnnotatedString. Otherwise the description
 * resource is shown as plain text, without format arguments.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.MileageEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun MileageItem(
    mileageEntity: MileageEntity,
    onInfoButtonClick: (InfoEntity) -> Unit,
) {
    val context = LocalContext.current
    // The title resource takes currentYear as its only format argument.
    DetailItem(
        title = context.getString(mileageEntity.titleResId, mileageEntity.currentYear),
        onInfoClick = { onInfoButtonClick(mileageEntity.infoEntity) },
    ) {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            if (mileageEntity.isMileageAvailable) {
                // The two mileage values serve as format arguments here and are then searched for
                // in the result, so they must appear verbatim in the formatted text.
                val completeDescription = LocalContext.current.getString(
                    mileageEntity.descriptionResId,
                    mileageEntity.currentMileage,
                    mileageEntity.estimatedMileage,
                )

                // indexOf returns the first occurrence, or -1 if the value is absent. For example,
                // in "You drove 1200 km, estimate 15000 km", "1200" starts at 10 and "15000"
                // starts at 28.
                val firstSpan = completeDescription.indexOf(mileageEntity.currentMileage)
                val secondSpan = completeDescription.indexOf(mileageEntity.estimatedMileage)

                // Each range ends at start plus the value's length, so with the example above the
                // bold spans are 10 to 14 and 28 to 33.
                val descriptionText = AnnotatedString(
                    text = completeDescription,
                    spanStyles = listOf(
                        AnnotatedString.Range(
                            item = SpanStyle(fontWeight = FontWeight.Bold),
                            start = firstSpan,
                            end = firstSpan + mileageEntity.currentMileage.length,
                        ), AnnotatedString.Range(
                            item = SpanStyle(fontWeight = FontWeight.Bold),
                            start = secondSpan,
                            end = secondSpan + mileageEntity.estimatedMileage.length,
                        )
                    ),
                )
                Text(
                    text = descriptionText,
                    modifier = Modifier.fillMaxWidth(),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.body2,
                )

            } else {
                // When mileage is unavailable, the resource is used without arguments and nothing
                // is made bold.
                val descriptionText = LocalContext.current.getString(mileageEntity.descriptionResId)

                Text(
                    text = descriptionText,
                    modifier = Modifier.fillMaxWidth(),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.body2,
                )
            }
        }
    }
}
