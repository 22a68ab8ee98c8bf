/*
 * Builds a scrollable form for editing an existing car, prefilled from the car looked up by
 * thingId, and turns the edited values into a field patch sent through the edit view model. Make,
 * model, fuel type and year come from pickers backed by VehicleViewModel's selection states, while
 * nickname, plate, odometer, tank size, inspection date and VIN are free text held in remembered
 * TextFieldState objects. On save, the callback first requires a complete vehicle configuration
 * and valid text fields. It then writes changed values into the shared CarPatchDto, navigates to a
 * loading dialog and asks the core things module to patch the car. The back action returns to the
 * vehicle overview without saving.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.pair.CarFieldDto
import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto
import com.cyvilio.native_tanktaler_android.core.model.pair.YmmeFieldDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.extensions.ifNullOrEmpty
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.VehicleFeature
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.FormSection
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemCalendarData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemFieldData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemPickerData
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.native_tanktaler_android.view.util.TextFieldState
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.text.SimpleDateFormat

@Composable
fun VehicleEditScreen(thingId: String) {
    // VehicleViewModel is seeded with the car's ymme aspect, or null when no car matches thingId,
    // so its make, model, fuel and year selections start from the stored vehicle; its
    // selectedConfiguration is what the save callback reads.
    val vehicleViewModel: VehicleViewModel = koinViewModel { parametersOf(Core.instance.things.getCarThing(thingId)?.ymmeAspect()) }
    // The edit view model is keyed by thingId and supplies the stored car used for change
    // detection, the navigator and the module that performs the patch.
    val vehicleEditViewModel: VehicleEditViewModel = koinViewModel { parametersOf(thingId) }
    val context = LocalContext.current
    val resources = context.resources

    // The four picker-backed fields start empty and accept anything; the text they show is driven
    // by the picker states below, not by the stored car.
    val brandState = remember { TextFieldState(context = context, validator = { true }, prefilledText = "") }
    val modelState = remember { TextFieldState(context = context, validator = { true }, prefilledText = "") }
    val fuelTypeState = remember { TextFieldState(context = context, validator = { true }, prefilledText = "") }
    val yearState = remember { TextFieldState(context = context, validator = { true }, prefilledText = "") }

    // Used only for prefilling; because each state is wrapped in remember, later changes to the
    // car do not refill fields that were already created.
    val carThing = Core.instance.things.getCarThing(thingId)

    val licenseState = remember {
        TextFieldState(context = context, validator = { true }, prefilledText = carThing?.ymmeAspect()?.licensePlate.ifNullOrEmpty(""))
    }
    // Empty input counts as valid here, as for tank size and VIN, so these fields can be left
    // blank; anything else must pass the matching InputValidator. The stored odometer is shown
    // only when the car reports it as available.
    val kmState = remember {
        TextFieldState(
            context = context,
            validator = { text ->
                if (text.isEmpty()) true else InputValidator.ODOMETER.isValid(text)
            }, prefilledText = if (carThing != null && carThing.isOdometerKmAvailable) {
                carThing.odometerKM.toString()
            } else {
                ""
            })
    }
    val tankState = remember {
        TextFieldState(
            context = context,
            validator = { text ->
                if (text.isEmpty()) true else InputValidator.TANK_SIZE.isValid(text)
            }, prefilledText = if(carThing != null && carThing.isTankSizeLAvailable) {
            carThing.tankSizeL.toString()
        } else {
            ""
        }
        )
    }
    // The inspection date is prefilled from the stored string as is; the save callback compares
    // against it as text and only parses the field when it differs.
    val huState = remember {
        TextFieldState(context = context, validator = { true }, prefilledText = carThing?.examinationDate.ifNullOrEmpty(""))
    }
    val vinState = remember {
        TextFieldState(
            context = context, validator = { text ->
                if (text.isEmpty()) true else InputValidator.VIN.isValid(text)
            }, prefilledText = carThing?.ymmeAspect()?.vin.ifNullOrEmpty("")
        )
    }
    // Unlike the other validated fields, the nickname has no empty exemption, so its text must
    // pass CAR_NICKNAME; a car without a nickname starts with a fixed default name.
    val nickNameState = remember {
        TextFieldState(
            context = context,
            validator = { text -> InputValidator.CAR_NICKNAME.isValid(text) },
            prefilledText = carThing?.nickName.ifNullOrEmpty("Acme Car")
        )
    }

    // Does nothing when no configuration is selected, when it is incomplete, or when any validated
    // field fails; the press is ignored without any feedback in those cases.
    val onSaveCallback: () -> Unit = {
        (vehicleViewModel.selectedConfiguration.value)?.let { vehicleConfiguration ->
            if (vehicleConfiguration.isComplete() && nickNameState.isValid() && vinState.isValid() && tankState.isValid() && kmState.isValid() && vehicleConfiguration.isComplete()) {
                val newCarNickName = nickNameState.text
                val newCarHu = huState.text
                val newCarTankSize = tankState.text
                val newCarKm = kmState.text
                val newCarLicense = licenseState.text
                val newCarVin = vinState.text

                var date: Date? = null
                // CarPatchDto is a shared singleton collecting the changed fields
                val patchDto = CarPatchDto
                // Optional fields are written only when they differ from the stored car, so
                // unchanged values stay out of the patch.
                if (vehicleEditViewModel.carThing.value?.nickName != newCarNickName && newCarNickName != null) {
                    patchDto[CarFieldDto.NICKNAME] = newCarNickName
                }
                // Make, model, vehicle id and year are always written, even when unchanged, and
                // they come from the selected configuration rather than from the picker text
                // fields.
                patchDto[YmmeFieldDto.MAKE] = vehicleConfiguration.makeName
                patchDto[YmmeFieldDto.MODEL] = vehicleConfiguration.modelName
                patchDto[YmmeFieldDto.VEHICLE_ID] = vehicleConfiguration.vehicleId.toString()
                patchDto[YmmeFieldDto.YEAR] = vehicleConfiguration.year.toString()
                // Clearing the plate sends an empty string, since "" differs from any stored
                // plate; the VIN below behaves the same way.
                if (vehicleEditViewModel.carThing.value?.ymmeAspect()?.licensePlate != newCarLicense && newCarLicense != null ) {
                    patchDto[YmmeFieldDto.LICENSE_PLATE] = newCarLicense
                }

                // Non-integer or empty input falls back to the missing-value constant: "60" gives
                // 60, while "60.5" or "" gives FUELTANK_L_MISSING_VALUE, which is then sent if it
                // differs from the stored size.
                val tankSize = newCarTankSize?.toIntOrNull() ?: CarThing.FUELTANK_L_MISSING_VALUE
                if (vehicleEditViewModel.carThing.value?.tankSizeL != tankSize) {
                    patchDto[CarFieldDto.FUEL_TANK_SIZE_L] = tankSize.toString()
                }
                // The field holds kilometres but the patch carries metres, so "1500" becomes 1500
                // km and is sent as "1500000"; the comparison with the stored value happens in
                // kilometres.
                val km = newCarKm?.toIntOrNull() ?: CarThing.ODOMETER_KM_MISSING_VALUE
                val carMeters = km * 1000
                // With no stored car the odometer is always written.
                if (vehicleEditViewModel.carThing.value == null || vehicleEditViewModel.carThing.value!!.odometerKM != km) {
                    patchDto[CarFieldDto.ODOMETER_M] = carMeters.toString()
                }

                if (vehicleEditViewModel.carThing.value?.ymmeAspect()?.vin != newCarVin && newCarVin != null) {
                    patchDto[YmmeFieldDto.VIN] = newCarVin
                }
                // newCarHu is formatted as "MMM yyyy"; parse it and send it in the backend's UTC time format
                if (vehicleEditViewModel.carThing.value?.examinationDate != newCarHu) {
                    // A cleared field leaves date null, so clearing the inspection date adds
                    // nothing to the patch.
                    if (newCarHu != null && newCarHu.isNotEmpty()) {
                        // The formatter is created lazily and cached in StringUtils, so later
                        // saves reuse it; month names are read in the device's default locale.
                        if (StringUtils.monthYearFormat == null) {
                            val format = SimpleDateFormat("MMM yyyy", Locale.getDefault())
                            // With UTC set, a month-and-year string parses to midnight on the
                            // first day of that month in UTC, whatever the device time zone is.
                            format.timeZone = TimeZone.getTimeZone("UTC")
                            StringUtils.monthYearFormat = format
                        }
                        // On a parse failure the stack trace is printed and date stays null, so
                        // the examination date is left out of the patch while the other fields are
                        // still sent.
                        try {
                            date = StringUtils.monthYearFormat?.parse(newCarHu)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }

                    if (date != null) {
                        // CalendarUtils turns the parsed epoch milliseconds into the server's date
                        // string.
                        val formattedExamDate = CalendarUtils.formatServerDate(date.time)
                        patchDto[CarFieldDto.EXAMINATION_DATE] = formattedExamDate
                    }
                }

                // The loading dialog route is opened before the patch call starts; the edit view
                // model itself is passed as the second argument to patchCarThing.
                vehicleEditViewModel.profileNavigator.navigate("profile/settings/dialog/loading")
                vehicleEditViewModel.coreModuleThings.patchCarThing(vehicleEditViewModel.thingId, vehicleEditViewModel)
            }
        }
    }
    MobileAppTheme {
        // After the title come the save callback, a back action that returns to this thing's
        // vehicle overview, the left arrow and check icons, and the form content.
        BaseProfileScreen(title = resources.getString(R.string.PROFILE_vehicle_tab_info_edit_title),
            onSaveCallback,
            {
                vehicleEditViewModel.profileNavigator.navigate(
                    VehicleFeature.VehicleOverview.route(vehicleEditViewModel.thingId, "1")
                )
            },
            R.drawable.ic_arrow_left_16dp,
            R.drawable.ic_check) {
            // The column scrolls vertically so that all three sections stay reachable when they
            // exceed the screen height.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))

                Column {
                    FormSection {
                        listOf(
                            FormSectionItemFieldData(
                                placeHolder = resources.getString(R.string.PROFILE_vehicle_name_label),
                                value = nickNameState
                            )
                        )
                    }
                }

                Column {
                    FormSection(title = "Vehicle Information") {
                        // Each picker item pairs a display state with a VehicleViewModel selection
                        // state. onClick reloads that picker's options if needed, and onValueSet
                        // receives the chosen index, looks up that entry in the current selection
                        // state's items and forwards it to onPropertySelected.
                        listOf(
                            FormSectionItemPickerData(placeHolder = resources.getString(R.string.PROFILE_vehicle_make_label),
                                value = brandState,
                                pickerState = vehicleViewModel.selectedMake,
                                onClick = { vehicleViewModel.reloadMakesIfNeeded() },
                                onValueSet = {
                                    vehicleViewModel.onPropertySelected(
                                        vehicleProperty = VehicleViewModel.itemsOfState(vehicleViewModel.selectedMake.value)[it]
                                    )
                                }
                            ),
                            FormSectionItemPickerData(placeHolder = resources.getString(R.string.PROFILE_vehicle_model_label),
                                value = modelState,
                                pickerState = vehicleViewModel.selectedModel,
                                onClick = { vehicleViewModel.reloadModelsIfNeeded() },
                                onValueSet = {
                                    vehicleViewModel.onPropertySelected(
                                        vehicleProperty = VehicleViewModel.itemsOfState(vehicleViewModel.selectedModel.value)[it]
                                    )
                                }
                            ),
                            FormSectionItemPickerData(placeHolder = resources.getString(R.string.PROFILE_vehicle_fuel_label),
                                value = fuelTypeState,
                                pickerState = vehicleViewModel.selectedFuel,
                                onClick = { vehicleViewModel.reloadFuelTypesIfNeeded() },
                                onValueSet = {
                                    vehicleViewModel.onPropertySelected(
                                        vehicleProperty = VehicleViewModel.itemsOfState(vehicleViewModel.selectedFuel.value)[it]
                                    )
                                }
                            ),
                            FormSectionItemPickerData(placeHolder = resources.getString(R.string.PROFILE_vehicle_year_label),
                                value = yearState,
                                pickerState = vehicleViewModel.selectedYear,
                                onClick = { vehicleViewModel.reloadVehicleStatusIfNeeded() },
                                onValueSet = {
                                    vehicleViewModel.onPropertySelected(
                                        vehicleProperty = VehicleViewModel.itemsOfState(vehicleViewModel.selectedYear.value)[it]
                                    )
                                }
                            ))
                    }
                }

                Column(horizontalAlignment = Alignment.Start)
                {
                    FormSection(title = resources.getString(R.string.PROFILE_vehicle_tab_info_split2)) {
                        // Plate and VIN keyboards capitalize every character, while odometer and
                        // tank size use a numeric keyboard. The inspection date uses a calendar
                        // item bound to huState, whose text the save callback later parses as
                        // month and year.
                        listOf(
                            FormSectionItemFieldData(
                                placeHolder = resources.getString(R.string.PROFILE_vehicle_license_label),
                                value = licenseState,
                                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters,
                                    keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
                            ),
                            FormSectionItemFieldData(
                                placeHolder = resources.getString(R.string.PROFILE_vehicle_km_label),
                                value = kmState,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next)
                            ),
                            FormSectionItemFieldData(
                                placeHolder = resources.getString(R.string.PROFILE_vehicle_tank_label),
                                value = tankState,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next)
                            ),
                            FormSectionItemCalendarData(
                                placeHolder = resources.getString(R.string.PROFILE_vehicle_hu_label),
                                value = huState,
                            ),
                            FormSectionItemFieldData(
                                placeHolder = resources.getString(R.string.PROFILE_vehicle_vin_label),
                                value = vinState,
                                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters,
                                    keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
                            )
                        )
                    }

                    // Adds trailing space below the last section at the end of the scrolling
                    // column.
                    Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 5))
                }
            }
        }
    }
}
