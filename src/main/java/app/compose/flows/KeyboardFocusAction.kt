package app.compose.flows

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

// kind 0 to 3 moves focus down, any other value moves it to the next field
class KeyboardFocusAction(val focusManager: FocusManager, val kind: Int) : (KeyboardActionScope) -> Unit {
  override fun invoke(keyboardActionScope: KeyboardActionScope) {
    when (kind) {
      // Kinds 0 through 3 share Down; any new kind falls through to Next unless listed here.
      0, 1, 2, 3 -> focusManager.moveFocus(FocusDirection.Down)
      else -> focusManager.moveFocus(FocusDirection.Next)
    }
  }
}
