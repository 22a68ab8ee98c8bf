package app.lottie

import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent

/**
 * `(text: String, isComplete: Boolean) -> Unit` — the RYD Pay pin pad lambda.
 *
 * Behaviour:
 *  - if the error is visible and the typed text is non-empty, hide the error.
 *  - store the text in [pinText].
 *  - if complete, validate the pin and store the result in [pinValid]:
 *      • valid: send `PinSuccess` to [onSuccess].
 *      • invalid: clear the pin text and show the error.
 */
class PinInputHandler(private val pinValidator: (String) -> Boolean, private val onSuccess: (TorriLorScreensUIEvent) -> Unit, private val errorVisible: MutableState<Boolean>, private val pinText: MutableState<String>, private val pinValid: MutableState<Boolean>) : Function2<String, Boolean, Unit> {
    override operator fun invoke(text: String, isComplete: Boolean) {
        // Only a non-empty entry hides the error, so the error stays shown while the pad is empty
        // after a failed attempt.
        if (errorVisible.value && text.length > 0) {
            errorVisible.value = false
        }
        pinText.value = text
        if (isComplete) {
            // pinText.value equals text at this point, because it was set just above.
            pinValid.value = pinValidator(pinText.value)
            if (pinValid.value) {
                onSuccess(TorriLorScreensUIEvent.PinSuccess)
            }
            else {
                // After a failed check the pad is emptied for a new attempt, and pinValid stays
                // false.
                pinText.value = ""
                errorVisible.value = true
            }
        }
    }
}
