/*
 * Wraps the mileage code input and binds it to caller-owned text and error states. When the field
 * gains focus, it scrolls the requester's layout into view. The input is marked as erroneous
 * whenever the error state is non-null, whatever the message is.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
 fun MileageInputField(
    textState: MutableState<String>,
    enabled: Boolean,
    scope: CoroutineScope,
    requester: BringIntoViewRequester,
    errorState: MutableState<String?>
) {
    // Every edit writes the new string into textState, so the caller's state is the only copy of
    // the typed value.
    MileageOtpInput(
        modifier = Modifier.padding(top = 10.dp),
        value = textState.value,
        onValueChange = remember(textState) { { textState.value = it } },
        isError = errorState.value != null,
        enabled = enabled,
        onFocusGained = remember(scope, requester) {
            {
                // Wait briefly so the keyboard can open before scrolling the field into view
                scope.launch {
                    // Each focus gain launches its own coroutine in the caller's scope, so quick
                    // refocusing can start overlapping scroll requests.
                    ScrollIntoViewEffect(requester)
                }
            }
        }
    )
}
