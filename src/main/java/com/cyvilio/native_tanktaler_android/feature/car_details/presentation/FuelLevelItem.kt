/*
 * Shows the fuel level card: a large percentage with a smaller percent sign, the fuel gauge beside
 * it, and a centred caption with the last fuel-up date. Everything sits inside DetailItem, which
 * receives a title, an edit button text with its callback, and an info callback. The edit callback
 * is handed over only when the entity allows editing settings. The info callback is remembered
 * against its inputs and always forwards the entity's InfoEntity.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FuelLevelEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.view.util.functions.toSp
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun FuelLevelItem(
    fuelLevelEntity: FuelLevelEntity,
    onEditClick: () -> Unit,
    onInfoButtonClick: (InfoEntity) -> Unit
) {
    // When canEditSettings is false, null goes to DetailItem as onButtonClick instead of
    // onEditClick.
    val onEditClickNullable: (() -> Unit)? = if (fuelLevelEntity.canEditSettings) {
        onEditClick
    } else null
    val context = LocalContext.current
    val title = context.getString(
        R.string.CARINFO_title_car_fuel_level
    )
    val buttonText = context.getString(R.string.CARINFO_btn_car_fuel_level_change_settings)
    // Keyed on both the callback and the entity, so a new lambda is created only when one of them
    // changes. The lambda therefore always forwards the current infoEntity.
    val onInfoButtonClickRemember = remember(onInfoButtonClick, fuelLevelEntity) {
        {
            onInfoButtonClick(fuelLevelEntity.infoEntity)
        }
    }
    DetailItem(
        title,
        buttonText = buttonText,
        onButtonClick = onEditClickNullable,
        onInfoClick = onInfoButtonClickRemember
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // Only the first percent sign gets the 32 sp span; the rest of the text uses 48
                // sp. For example, "75%" gives index 2, so the range 2 until 3 covers just the
                // "%".
                val index = fuelLevelEntity.percentageText.indexOf("%")
                Text(
                    text = AnnotatedString(
                        fuelLevelEntity.percentageText,
                        listOf(AnnotatedString.Range(SpanStyle(fontSize = 32f.toSp()), index, index + 1))
                    ),
                    color = RydTheme.colors.primary,
                    fontSize = 48f.toSp(),
                    style = RydTheme.typography.headline,
                )
                Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing))
                // The needle reads the numeric fuelPercentage, while the text above shows the
                // preformatted percentageText; both come separately from the entity. The gauge is
                // aligned to the row's bottom, with spacing padding below it.
                FuelGauge(
                    percent = fuelLevelEntity.fuelPercentage,
                    modifier = Modifier
                        .padding(bottom = RydTheme.dimensions.spacing)
                        .align(Alignment.Bottom)
                )
            }
            // The entity chooses the string resource, and its formatted date is passed as the
            // single format argument.
            Text(
                text = LocalContext.current.getString(
                    fuelLevelEntity.fueledUpTextResId, fuelLevelEntity.fueledUpFormattedDate
                ),
                style = RydTheme.typography.caption,
                color = RydTheme.colors.primary,
                modifier = Modifier
                    .padding(top = RydTheme.dimensions.spacing)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
}
