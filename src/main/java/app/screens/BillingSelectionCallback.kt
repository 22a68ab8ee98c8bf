/*
 * Adapts one of two typed callbacks to a single untyped handler. The secondary constructor that is
 * called fixes the kind, the state type and the callback type together.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent

@Suppress("UNCHECKED_CAST")
class BillingSelectionCallback private constructor(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val callback: (Any?) -> Unit
) : (Any?) -> Unit {

    /**
     * Kind 0: state holds the chosen billing details.
     */
    constructor(
        state: MutableState<PSPBillingDetails?>,
        callback: (PSPBillingDetails) -> Unit
    ) : this(0, state as MutableState<Any?>, callback as (Any?) -> Unit)

    /**
     * Kind 1: state is a Boolean selection flag that is cleared after a choice.
     */
    constructor(
        callback: (TorriLorScreensUIEvent) -> Unit,
        state: MutableState<Boolean>
    ) : this(1, state as MutableState<Any?>, callback as (Any?) -> Unit)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val details = p1 as PSPBillingDetails
                // The state is written before the callback runs, so the callback already sees the
                // new details.
                state.value = details
                callback(details)
            }
            // Payment method picked: forward the choice and close the selection
            else -> {
                callback(TorriLorScreensUIEvent.ChoosePaymentMethod(p1 as PaymentMethodEntity))
                state.value = false
            }
        }
    }
}
