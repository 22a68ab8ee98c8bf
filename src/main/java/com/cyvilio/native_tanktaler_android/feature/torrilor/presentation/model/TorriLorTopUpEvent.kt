package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TopUpState

/**
 * Maps each SDK top-up state to one screen event. LoadedStationData throws
 * IllegalArgumentException when activePoiDetails is null; FinishedOrder always sets isUseAgain to
 * false.
 */
fun TopUpState.toTorriLorTopUpEvent(): TorriLorTopUpEvent = when (this) {
    is TopUpState.None -> TorriLorTopUpEvent.InitialNone

    is TopUpState.LoadedStationData -> TorriLorTopUpEvent.LoadedPreSelectionCreating(
        preSelectionOverviewEntity = preSelectionOverview,
        detailsEntity = requireNotNull(activePoiDetails),
        openingHours = openingHours,
        isOnline = isOnline,
        feedbackUrl = feedbackUrl,
        isOnlyPrepaidPumps = isOnlyPrePayPumps,
    )

    is TopUpState.FinishedOrder -> TorriLorTopUpEvent.FinishedOrder(
        order = order,
        isUseAgain = false,
    )

    is TopUpState.UserInteractionRequired -> TorriLorTopUpEvent.UserInteractionRequired(
        order = order,
    )

    is TopUpState.Error -> TorriLorTopUpEvent.Error(
        torriLorError = error,
        order = order,
    )

    is TopUpState.CompletedOrder -> TorriLorTopUpEvent.CompletedOrder(
        order = order,
    )

    is TopUpState.AmountSelection -> TorriLorTopUpEvent.AmountSelection(
        availablePrices = availablePrices,
        topUpType = topUpType,
    )

    is TopUpState.FuelTypeSelection -> TorriLorTopUpEvent.FuelTypeSelection(fuelTypes = fuelTypes)

    is TopUpState.PaymentProcessing -> TorriLorTopUpEvent.PaymentProcessing(
        orderData = orderData,
        productId = productId,
    )

    is TopUpState.AuthorizationRequired -> TorriLorTopUpEvent.AuthorizationRequired(
        order = order,
        paymentMethodType = paymentMethodType,
    )

    is TopUpState.PaymentReady -> TorriLorTopUpEvent.PaymentReady(
        orderData = orderData,
        topUpProduct = topUpProduct,
    )

    // Compared by equality rather than by type check; the event carries no data.
    TopUpState.WaitingOrderCreation -> TorriLorTopUpEvent.WaitingOrderCreation

    is TopUpState.RecoveringOrder -> TorriLorTopUpEvent.RecoveringOrder(
        activePoiDetails = activePoiDetails,
        openingHours = openingHours,
    )

    is TopUpState.ProductSupplying -> when (val topUpProduct = topUpProduct) {
        is TopUpState.TopUpProduct.Wash -> TorriLorTopUpEvent.PurchasingWashTicket(
            orderData = orderData,
        )

        is TopUpState.TopUpProduct.Fuel -> TorriLorTopUpEvent.ShowFuellingScreen(
            productName = topUpProduct.productName,
            isUnlocked = topUpProduct.lockState is ProductLockState.Unlocked,
            maxAmount = (topUpProduct.maxAmount as? ProductMaxAmount.Available)?.maxAmount,
            order = (orderData as? OrderData.CreatedOrder)?.order,
        )

        is TopUpState.TopUpProduct.Ev -> {
            // Both EV screens require a created order, so any other OrderData throws
            // IllegalStateException. The fuel branch passes a null order instead.
            val order = checkNotNull((orderData as? OrderData.CreatedOrder)?.order) {
                "Cannot show charging screen without an order"
            }

            // Inside with, productName and priceDescription refer to the Ev product.
            with(topUpProduct) {
                // Binding lockState as the when subject lets the Unlocked branch read
                // unlockingDate; any other lock state shows the plug-in screen.
                when (val lockState = lockState) {
                    is ProductLockState.Unlocked ->
                        TorriLorTopUpEvent.ShowChargingScreen(
                            plugType = productName,
                            order = order,
                            unlockingDate = lockState.unlockingDate,
                            price = priceDescription,
                        )

                    else -> TorriLorTopUpEvent.ShowPlugInScreen(
                        plugType = productName,
                        order = order,
                    )
                }
            }
        }
    }
    is TopUpState.ShowHint -> TorriLorTopUpEvent.ShowHint(hintScreen = hintScreen)
    // !!! do not forget to add relative Events here!
}
