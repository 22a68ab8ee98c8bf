/*
 * Draws the accident-report card in car details. The title and description come from the entity,
 * falling back to string resources, and the title, logo URL and an info callback go to DetailItem.
 * DetailItem's content slot holds the description text and a centred button. The composable keeps
 * no state: both clicks go back to the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AccidentReportEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun AccidentReportItem(
    accidentReportEntity: AccidentReportEntity,
    onAccidentReportClick: () -> Unit,
    onInfoButtonClick: (InfoEntity) -> Unit,
) {
    // Prefer the server-provided texts, fall back to the bundled resources
    val title = accidentReportEntity.title.takeIf { it.isNotEmpty() } ?: LocalContext.current.getString(accidentReportEntity.titleResId)
    // Only an empty string triggers the fallback, so a blank text such as " " is shown as it is.
    val description = accidentReportEntity.description.takeIf { it.isNotEmpty() } ?: LocalContext.current.getString(accidentReportEntity.descriptionResId)
    // The info click is wrapped so the caller gets this entity's infoEntity.
    DetailItem(
        title = title,
        imageUrl = accidentReportEntity.logoUrl,
        onInfoClick = { onInfoButtonClick(accidentReportEntity.infoEntity) },
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A bottom padding of twice the theme spacing separates the description from the
            // button.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = RydTheme.dimensions.spacing * 2),
                text = description,
                color = RydTheme.colors.primary,
                style = RydTheme.typography.body1,
            )

            // Unlike the title and description, the button label has no server override and always
            // comes from resources.
            val accidentReportLabel = LocalContext.current.getString(R.string.CARINFO_btn_accident_report)
            // The button takes 60% of the column width, and align, available in ColumnScope,
            // centres it while the text stays start-aligned.
            RydButton(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .align(Alignment.CenterHorizontally),
                onClick = onAccidentReportClick,
                text = accidentReportLabel,
            )
        }
    }
}
