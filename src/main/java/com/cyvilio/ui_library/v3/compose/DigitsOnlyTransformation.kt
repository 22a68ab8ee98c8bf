/*
 * Rejects any text field edit that leaves a non-digit character in the buffer, and restores the
 * text to its state before the edit.
 */
package com.cyvilio.ui_library.v3.compose

import android.text.TextUtils
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.runtime.Immutable

@Immutable
internal object DigitsOnlyTransformation : InputTransformation {

  override fun TextFieldBuffer.transformInput() {
    // Empty text passes the digits check, so clearing the whole field is allowed.
    if (!TextUtils.isDigitsOnly(asCharSequence())) revertAllChanges()
  }
}
