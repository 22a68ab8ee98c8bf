/*
 * Builds a scrollable vehicle detail tab from a possibly null car. A clickable header shows the
 * car's nickname with an edit button. A fixed, ordered list of label and value rows follows. Each
 * value is run through ifNullOrEmpty with the dash string as its fallback, so a null car still
 * renders every row with dashes.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.extensions.ifNullOrEmpty
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models.CarFormClickableItemData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models.CarFormItemData

@Composable
fun InfoTab(car: CarThing?, onEditCar: (id: String) -> Unit) {

    // Labels are read straight from the context's resources, so they follow the current locale on
    // each recomposition.
    val context = LocalContext.current
    val resources = context.resources

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {

        // The nickname falls back to the same dash string used for the rows below when the car or
        // its nickname is null or empty.
        val carName = ifNullOrEmpty(
            input = car?.getNickName(),
            default = resources.getString(R.string.GENERAL_label_dash)
        )
        val editBtnText = resources.getString(R.string.PROFILE_vehicle_edit_btn)

        val clickableItemData = CarFormClickableItemData(
            carName,
            editBtnText,
            { car?.id?.let(onEditCar) }
        )
        // The header is emitted before the form, so it sits at the top of the Column.
        showClickableItem(clickableItemData)

        // Make, model, fuel, year, plate and VIN come from ymmeAspect(); odometer, tank size and
        // examination date are read from the car itself.
        val make = car?.ymmeAspect()?.maker
        val model = car?.ymmeAspect()?.model
        val fuel = car?.ymmeAspect()?.getFuelDisplayName()
        val year = car?.ymmeAspect()?.yearString
        val licensePlate = car?.ymmeAspect()?.licensePlate
        // The number is converted to text only when present, so a missing reading stays null and
        // shows as a dash rather than the text "null".
        val km = car?.odometerKM?.toString()
        val tank = car?.tankSizeL?.toString()
        val hu = car?.examinationDate
        val vin = car?.ymmeAspect()?.vin

        val dashSymbol = resources.getString(R.string.GENERAL_label_dash)

        // The row order here is the on-screen order; adding a field means adding both a label
        // resource and a row in this list.
        val vehicleItems = listOf(
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_make_label),
                ifNullOrEmpty(make, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_model_label),
                ifNullOrEmpty(model, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_fuel_label),
                ifNullOrEmpty(fuel, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_year_label),
                ifNullOrEmpty(year, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_license_label),
                ifNullOrEmpty(licensePlate, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_km_label),
                ifNullOrEmpty(km, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_tank_label),
                ifNullOrEmpty(tank, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_hu_label),
                ifNullOrEmpty(hu, dashSymbol)
            ),
            CarFormItemData(
                resources.getString(R.string.PROFILE_vehicle_vin_label),
                ifNullOrEmpty(vin, dashSymbol)
            ),
            // Empty item at the end of the list
            CarFormItemData("", "")
        )
        showCarForm(vehicleItems)
    }
}
