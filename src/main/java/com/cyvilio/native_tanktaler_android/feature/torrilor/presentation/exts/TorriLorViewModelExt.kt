/*
 * Sends a diagnostic snapshot of the pay-flow state both to the verbose log and to Crashlytics as
 * a non-fatal exception. Without a state only the given text is sent. With one, a multi-line
 * report follows the text and lists the selections, payment, SCA and loading flags, then order
 * details that exist only once the top-up order is created.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.ryd.utils.RydLog

/**
 * Every call records a Crashlytics exception unconditionally, whether or not anything failed.
 */
fun logPayFlowState(extraLog: String, state: PayFlowState?) {
    var finalLog = extraLog
    state?.let {
        // The raw string is not trimmed, so its leading newline and indentation stay in the
        // message. Order fields read orderOverviewEntity only after an is-check on OrderCreated
        // and otherwise show "Not created yet". A missing paymentAttributes prints as "null"
        // through string concatenation.
        finalLog = """
    $extraLog
    PayFlowState Information:
    poiId: ${state.poiId}
    selectedPump: ${state.selectedPump?.id}
    selectedAmount: ${state.selectedAmount?.amount}
    selectedFuelType: ${state.selectedFuelType?.id}
    selectedPaymentMethod: ${state.selectedPaymentMethod?.id}
    hasVouchers: ${state.hasVouchers}
    preferredPaymentMethod: ${state.preferredPaymentMethod?.id}
    isSelectedPaymentMethodInvalid: ${state.isSelectedPaymentMethodInvalid}
    canGooglePayBeUsed: ${state.canGooglePayBeUsed}
    isScaNeeded: ${state.isScaNeeded}
    isScaCompleted: ${state.isScaCompleted}
    isLoading: ${state.isLoading}
    showGuidanceInfoText: ${state.showGuidanceInfoText}
    topUpSuccess: ${state.topUpSuccess}
    isGuestUser: ${state.isGuestUser}
    isCompleted: ${state.isCompleted}
    TopUpOrder Information:
    topUpOrder: ${state.topUpOrder::class.simpleName}
    OrderOverviewEntity Information:
    Order ID: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.id else "Not created yet"}
    Order State: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.state else "Not created yet"}
    Order Type: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.type else "Not created yet"}
    Pump: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.productName else "Not created yet"}
    Voucher Count: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.vouchers.size else "Not created yet"}
    Total To Pay: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.totalToPay else "Not created yet"}
    Payment Attributes: ${if (state.topUpOrder is TopUpOrder.OrderCreated) {
            " " + state.topUpOrder.orderOverviewEntity.paymentAttributes?.netPrice?.amount + " " + state.topUpOrder.orderOverviewEntity.paymentAttributes?.marketingName
        } else {
            "Not created yet"
        }}
    Interaction URLs: ${if (state.topUpOrder is TopUpOrder.OrderCreated) state.topUpOrder.orderOverviewEntity.interactionUrls else "Not created yet"}
"""
    }

    RydLog.logVerbose(finalLog)
    // Wrapping the text in a Throwable makes it the issue message, and the stack trace points at
    // this function.
    FirebaseCrashlytics.getInstance().recordException(Throwable(finalLog))
}
