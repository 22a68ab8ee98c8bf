/*
 * Describes a plain text field of the vehicle edit form, whose value callback takes an Int;
 * keyboard options and callback default to null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model

import androidx.compose.foundation.text.KeyboardOptions

import com.cyvilio.native_tanktaler_android.view.util.TextFieldState

data class FormSectionItemFieldData(
  val placeHolder: String,
  var value: TextFieldState,
  val keyboardOptions: KeyboardOptions? = null,
  val onValueSet: ((Int) -> Unit)? = null
) : FormSectionItemData()
