package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model

import androidx.compose.foundation.text.KeyboardOptions
import androidx.lifecycle.LiveData

import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyPickerState
import com.cyvilio.native_tanktaler_android.view.util.TextFieldState

/**
 * Describes a picker entry of the vehicle edit form that also carries live picker state to
 * observe.
 */
data class FormSectionItemPickerData(
  val placeHolder: String,
  var value: TextFieldState,
  val keyboardOptions: KeyboardOptions? = null,
  val pickerState: LiveData<VehiclePropertyPickerState>?,
  val onClick: (() -> Unit)?,
  val onValueSet: ((Int) -> Unit)?
) : FormSectionItemData()
