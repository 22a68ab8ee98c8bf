/*
 * Maps each cell of an OTP field to the string it shows, based on the entered text and the
 * placeholder flag. None shows the typed digit and Pin shows "*" for each filled cell. Both treat
 * any index at or past the text length as unfilled.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Stable

@Stable
sealed interface OtpInputMask {
  fun displayChar(index: Int, text: String, showPlaceholder: Boolean): String

  data object None : OtpInputMask {
    override fun displayChar(index: Int, text: String, showPlaceholder: Boolean): String {
      val isEmptyIndex = index >= text.length

      // Empty text is tested first, so it wins over the placeholder flag at every index. For
      // example, text "12" at index 3 with showPlaceholder false gives "_".
      return when {
        text.isEmpty()             -> "0"
        isEmptyIndex && showPlaceholder -> "" // empty
        isEmptyIndex                    -> "_" // always placeholder
        else                            -> text[index].toString()
      }
    }
  }

  data object Pin : OtpInputMask {
    override fun displayChar(index: Int, text: String, showPlaceholder: Boolean): String {
      val isEmptyIndex = index >= text.length

      return when {
        text.isEmpty()             -> ""
        isEmptyIndex && showPlaceholder -> "" // empty
        isEmptyIndex                    -> "_" // always placeholder
        else                            -> "*"
      }
    }
  }
}
