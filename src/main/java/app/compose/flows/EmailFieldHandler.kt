package app.compose.flows

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl

import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState

// kind selects the callback: 1, 4 and 5 take new text, 0, 2, 3 and 6 react to focus
// changes on non-empty text, any other value reacts to focus changes on non-blank text
class EmailFieldHandler(val emailState: EmailState, val kind: Int) : (Any?) -> Unit {
  override fun invoke(arg: Any?) {
    when (kind) {
      // Text is stored first, then validate runs only if isValid holds for the new text.
      1, 4, 5 -> {
        emailState.text = arg as String
        if (emailState.isValid) {
          emailState.validate()
        }
      }
      // isNotEmpty lets whitespace-only text such as " " through to validate.
      0, 2, 3, 6 -> {
        val focusState = arg as FocusState
        if (!(focusState as FocusStateImpl).a() && emailState.text.isNotEmpty()) {
          emailState.validate()
        }
      }
      else -> {
        val focusState = arg as FocusState
        // isBlank skips whitespace-only text, so " " never reaches validate here, unlike kinds 0,
        // 2, 3 and 6.
        if (!(focusState as FocusStateImpl).a() && !emailState.text.isBlank()) {
          emailState.validate()
        }
      }
    }
  }
}
