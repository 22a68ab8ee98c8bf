/*
 * Describes one calendar entry of the vehicle edit form: a placeholder, a replaceable text state,
 * and optional click and value callbacks that default to null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model

import androidx.compose.foundation.text.KeyboardOptions

import com.cyvilio.native_tanktaler_android.view.util.TextFieldState

data class FormSectionItemCalendarData(
  val placeHolder: String,
  var value: TextFieldState,
  val keyboardOptions: KeyboardOptions? = null,
  val onClick: (() -> Unit)? = null,
  val onValueSet: ((String) -> Unit)? = null
) : FormSectionItemData()
