package app.compose.flows

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl

import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState

// kind selects the callback: 1 and 3 take new text, 0 and 2 react to focus changes
// on non-empty text, any other value reacts to focus changes on non-blank text
class FirstNameFieldHandler(val firstNameState: FirstNameState, val kind: Int) : (Any?) -> Unit {
  override fun invoke(arg: Any?) {
    when (kind) {
      // Text is stored first, then validate runs only if isValid holds for the new text.
      1, 3 -> {
        firstNameState.text = arg as String
        if (firstNameState.isValid) {
          firstNameState.validate()
        }
      }
      // isNotEmpty lets whitespace-only text such as "  " through to validate.
      0, 2 -> {
        val focusState = arg as FocusState
        if (!(focusState as FocusStateImpl).a() && firstNameState.text.isNotEmpty()) {
          firstNameState.validate()
        }
      }
      else -> {
        val focusState = arg as FocusState
        // isBlank skips whitespace-only text, so "  " never reaches validate here, unlike kinds 0
        // and 2.
        if (!(focusState as FocusStateImpl).a() && !firstNameState.text.isBlank()) {
          firstNameState.validate()
        }
      }
    }
  }
}
