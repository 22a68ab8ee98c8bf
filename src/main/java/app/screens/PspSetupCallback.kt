/*
 * Routes results from the payment provider setup screens into the activity's view model, with
 * callbackType choosing the route. The incoming data is cast to the type each route expects: a
 * method selection, an approval Uri that finishes the payment, billing details, or a confirmation
 * PIN. A wrong type throws ClassCastException.
 */
package app.screens

import android.net.Uri
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.ryd.utils.HashGenerator
import kotlinx.coroutines.flow.update

class PspSetupCallback(private val activity: PSPSetupActivity, private val callbackType: Int) : (Any) -> Unit {
    override fun invoke(data: Any) {
        when (callbackType) {
            0 -> {
                val methodDetails = data as PSPMethodDetails
                activity.viewModel.selectPaymentMethod(methodDetails)
            }
            1 -> {
                val approvalUrl = data as Uri
                activity.viewModel.finishPayment(approvalUrl)
            }
            2 -> {
                val details = data as PSPBillingDetails
                val model = activity.viewModel
                // The details are only assigned here; this branch emits no UI state change.
                model.currentBillingDetails = details
            }
            else -> {
                val pin = data as String
                val model = activity.viewModel
                // Only the hash of the confirmation PIN is stored
                val hashedPin = HashGenerator.hash(pin)
                // The hash is stored under the key paymentConfirmationPin before the state moves
                // to Complete. If storing throws, the UI state is left unchanged.
                Session.storage.storageV2.storeObjectBlocking(String::class.java, hashedPin, "paymentConfirmationPin")
                model.uiState.update { PSPSetupUIState.Complete }
            }
        }
    }
}
