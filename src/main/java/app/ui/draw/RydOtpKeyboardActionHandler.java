/*
 * Handles a text field's keyboard action by dismissing the soft keyboard and dropping focus, using
 * the controller and focus manager given at construction.
 */
package app.ui.draw;

import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RydOtpKeyboardActionHandler implements KeyboardActionHandler {
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;

    public RydOtpKeyboardActionHandler(SoftwareKeyboardController keyboardController, FocusManager focusManager) {
        this.keyboardController = keyboardController;
        this.focusManager = focusManager;
    }

    // Hides the keyboard and clears focus when the IME action is triggered.
    @Override
    public void onKeyboardAction(Function0<Unit> performDefaultAction) {
        // The keyboard controller may be null, in which case only focus is cleared.
        if (keyboardController != null) {
            keyboardController.hide();
        }
        // performDefaultAction is never called, so the field's default IME action does not run;
        // false requests a non-forced clear.
        focusManager.clearFocus(false);
    }
}
