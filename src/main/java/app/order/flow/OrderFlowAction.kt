/*
 * Zero-argument action over an OrderBasicInteractor. Variant 0 pushes a flow-data update through a
 * LambdaDispatcher, and any other variant publishes a PaymentProcessing state built from the
 * current order. Both paths require the interactor's flowStateManager to be a
 * LibraryFlowStateManagerImpl, and any other implementation throws ClassCastException.
 */
package app.order.flow

import app.callbacks.LambdaDispatcher
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor

// variant selects the action: 0 updates the flow data, anything else publishes the payment-processing state
class OrderFlowAction(
    val interactor: OrderBasicInteractor,
    val variant: Int,
) : (() -> Unit) {
    override fun invoke() {
        when (variant) {
            0 -> {
                (interactor.flowStateManager as LibraryFlowStateManagerImpl)
                    .updateFlowDataWith(LambdaDispatcher(interactor, 18))
            }
            else -> {
                // The order is asserted non-null, so running this branch before the flow data
                // holds an order throws NullPointerException.
                val overview = OrderOverviewEntityMapper.toOrderOverviewEntity(
                    (interactor.flowStateManager as LibraryFlowStateManagerImpl).flowData.order!!
                )
                val order = OrderData.AuthorizingOrder(overview)

                // The product id falls back to an empty string when the product or its id is
                // missing.
                interactor.publishState(
                    TopUpState.PaymentProcessing(
                        order,
                        (interactor.flowStateManager as LibraryFlowStateManagerImpl).flowData.order?.product?.id.orEmpty()
                    )
                )
            }
        }
    }
}
