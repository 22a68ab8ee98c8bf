/*
 * Updates a Compose MutableState from a single callback argument, using the kind code to choose
 * the cast and the rule that applies. Most kinds write the argument straight into the state. Kinds
 * 4 and 13 filter text before writing it, and kinds 7 and 9 validate on focus loss. Kinds 8 and 10
 * change the text inside the held state object instead of replacing it. Kind 0 passes a
 * file-picker result to a stored ValueCallback.
 */
package app.ui.callbacks

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState

/**
 * Single-argument callback that writes into [state]; [kind] selects which update is performed.
 */
class StateUpdateCallback(
    val state: MutableState<*>?,
    val kind: Int
) : Function1<Any?, Unit> {
    /**
     * Kinds 1 and 2 write a Boolean; kinds 3, 5, 6 and any unlisted kind write the String
     * unchanged; kinds 11 and 12 ignore the argument and write false.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The stored ValueCallback receives the Uri when the result is RESULT_OK and
                // carries a non-null Uri. Otherwise it receives null.
                val result = value as ActivityResult
                val uri = if (result.resultCode == Activity.RESULT_OK) result.data?.data else null
                val results = if (uri != null) arrayOf(uri) else null
                (state as MutableState<ValueCallback<Array<Uri>>?>).value?.onReceiveValue(results)
            }
            1 -> (state as MutableState<Boolean>).value = (value as Boolean)
            2 -> (state as MutableState<Boolean>).value = (value as Boolean)
            3 -> (state as MutableState<String>).value = (value as String)
            4 -> {
                // Strings of up to 11 characters are written; a 12-character string is dropped and
                // the previous value stays.
                if ((value as String).length <= 11)
                    (state as MutableState<String>).value = value
            }
            5 -> (state as MutableState<String>).value = (value as String)
            6 -> (state as MutableState<String>).value = (value as String)
            7 -> {
                // Validate once the field loses focus, but only if something was entered
                if (!(value as FocusStateImpl).a()) {
                    if ((state as MutableState<CountryCodeState>).value.text.isNotEmpty()) {
                        (state as MutableState<CountryCodeState>).value.validate()
                    }
                }
            }
            // Assigns to the text of the current CountryCodeState, leaving the MutableState's
            // value reference unchanged.
            8 -> (state as MutableState<CountryCodeState>).value.text = value as String
            9 -> {
                // Phone-number counterpart of kind 7, with the same focus and non-empty
                // conditions.
                if (!(value as FocusStateImpl).a()) {
                    if ((state as MutableState<PhoneNumberState>).value.text.isNotEmpty()) {
                        (state as MutableState<PhoneNumberState>).value.validate()
                    }
                }
            }
            10 -> (state as MutableState<PhoneNumberState>).value.text = value as String
            11 -> (state as MutableState<Boolean>).value = false
            12 -> (state as MutableState<Boolean>).value = false
            13 -> {
                // Accept only empty input or integers up to 1,000,000
                if ((value as String).isNotEmpty()) {
                    // toInt throws for non-digits or values beyond Int range, such as "abc" or
                    // "3000000000", and the method returns with no change; "1000001" parses but
                    // fails the limit, and "-5" passes it.
                    try {
                        value.toInt()
                    } catch (e: NumberFormatException) {
                        return
                    }
                    if (value.toInt() <= 1000000)
                        (state as MutableState<String>).value = value
                } else {
                    (state as MutableState<String>).value = value
                }
            }
            else -> (state as MutableState<String>).value = (value as String)
        }
    }
}
