/*
 * Acts as the focus callback for a field. Gaining focus sets the shared focused flag to true,
 * launches bringIntoView in the given scope, and asks autofill for suggestions. Losing focus
 * clears the flag and cancels autofill.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.ui.autofill.Autofill
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusAutofillListener(
    private val scope: CoroutineScope,
    private val autofillNode: AutofillNode?,
    private val autofill: Autofill?,
    private val focusedState: MutableState<Boolean>,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : (FocusState) -> Unit {

    @Suppress("DEPRECATION")
    override fun invoke(focusEvent: FocusState) {
        if (focusEvent.isFocused) {
            focusedState.value = true
            scope.launch {
                bringIntoViewRequester.bringIntoView()
            }
            // Autofill is used only when the node already has a bounding box and an autofill
            // service exists. Otherwise focus changes just update the flag and scroll the field
            // into view.
            if (autofillNode?.boundingBox != null && autofill != null) {
                autofill.requestAutofillForNode(autofillNode)
            }
        } else {
            focusedState.value = false
            if (autofillNode?.boundingBox != null && autofill != null) {
                autofill.cancelAutofillForNode(autofillNode)
            }
        }
    }
}
