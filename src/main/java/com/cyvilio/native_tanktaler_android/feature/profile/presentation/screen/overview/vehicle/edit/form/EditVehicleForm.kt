/*
 * Renders the vehicle edit form in Compose. FormSection picks a renderer for each item by its
 * concrete type: a text field, a picker or a date field. Each renderer reads and writes the item's
 * value object (text, error, validate) and reports the user's choice through the item's onValueSet
 * callback. On focus, every renderer scrolls its field into view by launching bringIntoView on
 * ResetOnLogoutScopeProvider.scope. A picker field's text is rebuilt from its observed picker
 * state on each recomposition, and its selection dialog opens when the field is clicked or when
 * that state is NotSelected.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form

import android.app.DatePickerDialog
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyPickerState
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ResetOnLogoutScopeProvider
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.DataSelectionDialog
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemCalendarData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemFieldData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model.FormSectionItemPickerData
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

@Composable
fun FormCalendarSectionItem(
    formSectionItemData: FormSectionItemCalendarData
) {
    // State, timeStamp, reference to context
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val context = LocalContext.current
    // A new Calendar is read on every composition, so the dialog opens at the current day. The
    // month is read as Calendar.MONTH gives it, zero-based, which matches what DatePickerDialog
    // expects.
    val dateTime = Calendar.getInstance()
    val year = dateTime[Calendar.YEAR]
    val month = dateTime[Calendar.MONTH]
    val day = dateTime[Calendar.DAY_OF_MONTH]
    dateTime.time = Date()
    val timeStamp = remember { mutableStateOf("") }

    // The DatePickerDialog
    val datePicker = DatePickerDialog(
        context,
        R.style.Theme_Ryd_DateDialogPicker,
        { _, chosenYear, monthOfYear, dayOfMonth ->
            val dayString = dayOfMonth.addPrecedingZeroIfNecessary()
            // DatePickerDialog reports the month zero-based. With monthOfYear 2 and dayOfMonth 5,
            // the value sent is the chosen year followed by "-03-05".
            val monthOfYearInt = monthOfYear + 1
            val monthOfYearString = monthOfYearInt.addPrecedingZeroIfNecessary()
            // Only the callback receives the chosen date. This composable never writes the field's
            // displayed text itself.
            formSectionItemData.onValueSet?.invoke("$chosenYear-$monthOfYearString-$dayString")
        },
        year, month, day
    )

    // The field is read-only and the keyboard is not used; a click is the only way to open the
    // date dialog.
    RydInputField(
        formSectionItemData.value.text,
        modifier = Modifier
            .onFocusEvent {
                if (it.isFocused) {
                    // bringIntoView is a suspend function, so it must run in a coroutine. Here the
                    // coroutine is launched on the shared logout-reset scope, not one tied to this
                    // composition.
                    ResetOnLogoutScopeProvider.scope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            }
            .bringIntoViewRequester(bringIntoViewRequester),
        placeholder = formSectionItemData.placeHolder,
        onValueChange = { formSectionItemData.value.text = timeStamp.value },
        readOnly = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(),
        onClick = { datePicker.show() }
    )
}

@Composable
fun FormSection(
    title: String? = null,
    inputFields: () -> List<FormSectionItemData>
) {
    // The header is drawn only when a title is given, with four spacing units above it and two
    // below.
    title?.let {
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 4))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = it,
            style = RydTheme.typography.title,
            textAlign = TextAlign.Start,
            color = Color.Black
        )
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))
    }
    // The inputFields lambda runs again on every recomposition of FormSection. Because the when
    // has no else branch, an item of any other FormSectionItemData subtype renders nothing.
    for (element in inputFields()) {
        when (element) {
            is FormSectionItemFieldData -> FormSectionFieldItem(element)
            is FormSectionItemPickerData -> FormSectionPickerItem(element)
            is FormSectionItemCalendarData -> FormCalendarSectionItem(element)
        }
    }
}

@Composable
fun FormSectionFieldItem(
    formSectionItemData: FormSectionItemFieldData
) {
    // The focus manager lets the keyboard's Next action move focus to the following field in the
    // form.
    val focusManager = LocalFocusManager.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    RydInputField(
        modifier = Modifier
            .focusable(true)
            .onFocusChanged {
                // When focus leaves a non-empty field, the field is validated. A field left empty
                // gets no validation from this path; typing in the field also validates on every
                // change.
                if (!it.hasFocus && formSectionItemData.value.text.isNotEmpty()) {
                    formSectionItemData.value.validate()
                }
            }
            .onFocusEvent {
                if (it.isFocused) {
                    ResetOnLogoutScopeProvider.scope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            }
            .bringIntoViewRequester(bringIntoViewRequester),
        value = formSectionItemData.value.text,
        label = formSectionItemData.value.error,
        placeholder = formSectionItemData.placeHolder,
        onValueChange = {
            formSectionItemData.value.text = it
            formSectionItemData.value.validate()
        },
        keyboardOptions = formSectionItemData.keyboardOptions
            ?: KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
    )
}

@Composable
fun FormSectionPickerItem(
    formSectionItemData: FormSectionItemPickerData
) {
    var bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Notify Text if state of picker changes
    val pickerState = formSectionItemData.pickerState?.observeAsState()
    val resources = LocalContext.current.resources
    // The text is overwritten from the picker state on every recomposition, so the state alone
    // decides what the field shows. For example, Loading shows the loading string and Selected
    // shows the chosen property's name.
    formSectionItemData.value.text = when (val pickerValue = pickerState?.value) {
        VehiclePropertyPickerState.Error -> resources.getString(R.string.GENERAL_btn_retry)
        VehiclePropertyPickerState.Loading -> resources.getString(R.string.GENERAL_loading_in_progress)
        is VehiclePropertyPickerState.NotSelected -> resources.getString(R.string.GENERAL_choose)
        VehiclePropertyPickerState.Empty -> ""
        is VehiclePropertyPickerState.Selected -> pickerValue.selectedProperty.name
        else -> ""
    }

    // This flag is remembered across recompositions. It is set by a click and cleared only when an
    // option is picked or the text changes.
    var isDialogOpen = remember { mutableStateOf(false) }

    // Show the picker if the input field has been clicked or the state of the picker is NotSelected()
    if (isDialogOpen.value || pickerState?.value is VehiclePropertyPickerState.NotSelected) {
        // Load picker items depending on the respective picker state
        val items = VehicleViewModel.itemsOfState(pickerState?.value)
            .map { vehicleProperty -> vehicleProperty.name }

        // When the state yields no items, no dialog appears, and a flag set by a click stays true.
        if (items.isNotEmpty()) {
            // Picking an option closes the dialog and reports its position through indexOf, so
            // duplicate names always resolve to the first match. Because onDismissRequest does
            // nothing, the dialog stays open until an option is chosen.
            DataSelectionDialog(
                title = formSectionItemData.placeHolder,
                optionsList = items,
                onOptionSelected = { selectedItem ->
                    isDialogOpen.value = false
                    formSectionItemData.onValueSet?.invoke(items.indexOf(selectedItem))
                },
                onDismissRequest = {}
            )
        }
    }

    // A click both requests the dialog and invokes the item's onClick, in that order. The field
    // stays read-only, so its text comes only from the picker state.
    RydInputField(
        formSectionItemData.value.text,
        modifier = Modifier
            .onFocusEvent {
                if (it.isFocused) {
                    ResetOnLogoutScopeProvider.scope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            }
            .bringIntoViewRequester(bringIntoViewRequester),
        placeholder = formSectionItemData.placeHolder,
        onValueChange = {
            formSectionItemData.value.text = it
            isDialogOpen.value = false
        },
        readOnly = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(),
        onClick = {
            isDialogOpen.value = true;
            formSectionItemData.onClick?.invoke()
        }
    )
}

/** The number with two digits at least: 3 gives "03". */
private fun Int.addPrecedingZeroIfNecessary(): String = toString().padStart(2, '0')
