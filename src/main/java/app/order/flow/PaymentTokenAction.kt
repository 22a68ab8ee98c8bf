/*
 * Two-argument callback that writes the card token and payment method type into the flow data
 * through updateFlowDataWith, together with the user details captured at construction.
 */
package app.order.flow

import app.ui.actions.ScreenEventLambda
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor

class PaymentTokenAction(
    val interactor: OrderBasicInteractor,
    val userDetails: UserDetails?,
) : ((String, PaymentMethodType) -> Unit) {
    /**
     * The userDetails value may be null and is passed on unchanged.
     */
    override fun invoke(cardToken: String, paymentMethodType: PaymentMethodType) {
        (interactor.flowStateManager as LibraryFlowStateManagerImpl).updateFlowDataWith(
            ScreenEventLambda(
                cardToken,
                paymentMethodType,
                userDetails,
                22
            )
        )
    }
}
