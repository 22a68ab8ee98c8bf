/*
 * Feeds one callback argument to a PasswordState: kind 1 takes it as new text, other kinds take it
 * as a FocusState and validate non-empty text when a() returns false.
 */
package app.compose.flows

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl

import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState

// kind selects the callback: 1 takes new text, any other value reacts to focus changes
class PasswordFieldHandler(val passwordState: PasswordState, val kind: Int) : (Any?) -> Unit {
  override fun invoke(arg: Any?) {
    when (kind) {
      1 -> {
        passwordState.text = arg as String
        // Revalidates only while the state already reports valid.
        if (passwordState.isValid) {
          passwordState.validate()
        }
      }
      else -> {
        val focusState = arg as FocusState
        // A FocusState that is not a FocusStateImpl throws ClassCastException here.
        if (!(focusState as FocusStateImpl).a() && passwordState.text.isNotEmpty()) {
          passwordState.validate()
        }
      }
    }
  }
}
