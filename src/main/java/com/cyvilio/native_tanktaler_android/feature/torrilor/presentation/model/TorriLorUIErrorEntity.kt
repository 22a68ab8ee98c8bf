/*
 * Maps domain-level TorriLorError values to TorriLorErrorUiEntity values for the presentation
 * layer. The public extension switches on the error subtype. Connectivity errors collapse into one
 * network entity, and HTTP errors are checked for two payment-authorization codes. Order-failure
 * errors pass their numeric code to the private lookup. The constants in the 4000 range are what
 * both code-based paths compare against, and no state is kept between calls.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.torrilor.api.core.utils.TorriLorError

/**
 * Numeric codes carried by HTTP and order-failure errors; the mappers below compare errorCode
 * against these values.
 */
const val AUTOMATIC_CREATED_FAILED = 4000
const val MANUAL_PAYMENT_PENDING_FAILED = 4001
const val AUTOMATIC_PAYMENT_AUTHORIZED_PROBLEM = 4002
const val MANUAL_PAYMENT_AUTHORIZED_PROBLEM = 4003
const val AUTOMATIC_REJECTED_PROBLEM = 4004
const val MANUAL_REJECTED_PROBLEM = 4005
const val AUTOMATIC_PRODUCT_PENDING_PROBLEM = 4006
const val MANUAL_CREATED_FAILED = 4007
const val AUTOMATIC_PRODUCT_ACQUIRED_PROBLEM = 4008
const val MANUAL_PRODUCT_ACQUIRED_PROBLEM = 4009

/**
 * Maps an order-failure code to its UI entity; any code without a branch, for example 9999, falls
 * through to UnexpectedError instead of throwing.
 */
private fun getErrorTypeForErrorCode(errorCode: Int): TorriLorErrorUiEntity {
    return when (errorCode) {
        AUTOMATIC_CREATED_FAILED -> TorriLorErrorUiEntity.AutomaticCreatedFailed
        MANUAL_PAYMENT_PENDING_FAILED -> TorriLorErrorUiEntity.ManualPaymentPendingFailed
        AUTOMATIC_PAYMENT_AUTHORIZED_PROBLEM -> TorriLorErrorUiEntity.AutomaticPaymentAuthorizedProblem
        MANUAL_PAYMENT_AUTHORIZED_PROBLEM -> TorriLorErrorUiEntity.ManualPaymentAuthorizedProblem
        AUTOMATIC_REJECTED_PROBLEM -> TorriLorErrorUiEntity.AutomaticRejectedProblem
        MANUAL_REJECTED_PROBLEM -> TorriLorErrorUiEntity.ManualRejectedProblem
        AUTOMATIC_PRODUCT_PENDING_PROBLEM -> TorriLorErrorUiEntity.AutomaticProductPendingProblem
        MANUAL_CREATED_FAILED -> TorriLorErrorUiEntity.ManualCreatedFailed
        else -> {
            TorriLorErrorUiEntity.UnexpectedError
        }
    }
}

fun TorriLorError.toTorriLorErrorUiEntity(): TorriLorErrorUiEntity {
    // No else branch, so a new TorriLorError subtype fails to compile until it is mapped here.
    return when (this) {
        // Both connectivity failures produce the same entity, so the UI cannot tell being offline
        // from an unreachable server.
        TorriLorError.NoInternetError,
        TorriLorError.ServerConnectError,
        -> TorriLorErrorUiEntity.NetworkError
        TorriLorError.TimeoutError -> TorriLorErrorUiEntity.TimeoutError
        is TorriLorError.OrderUnrecoverableError -> TorriLorErrorUiEntity.OrderUnrecoverableError
        is TorriLorError.ParseSuccessBodyError -> TorriLorErrorUiEntity.ParseSuccessBodyError
        is TorriLorError.HTTPError -> when (errorCode) {
            // Only the two authorization codes get specific entities here. An HTTPError with code
            // 4000 becomes UnknownHttpError(4000, title, readableMessage), while an
            // OrderFailedError with 4000 becomes AutomaticCreatedFailed.
            AUTOMATIC_PAYMENT_AUTHORIZED_PROBLEM -> TorriLorErrorUiEntity.AutomaticPaymentAuthorizedProblem
            MANUAL_PAYMENT_AUTHORIZED_PROBLEM -> TorriLorErrorUiEntity.ManualPaymentAuthorizedProblem
            else -> TorriLorErrorUiEntity.UnknownHttpError(errorCode, title, readableMessage)
        }
        is TorriLorError.OrderFailedError -> getErrorTypeForErrorCode(errorCode)
        is TorriLorError.OrderCanceledError,
        is TorriLorError.OrderCreationFailed,
        -> TorriLorErrorUiEntity.OrderCanceled
        is TorriLorError.OrderRejectedError -> TorriLorErrorUiEntity.OrderRejected
        is TorriLorError.StationUnavailableError -> TorriLorErrorUiEntity.StationUnavailable
        is TorriLorError.UnknownError -> TorriLorErrorUiEntity.UnexpectedError
        is TorriLorError.ScaError -> TorriLorErrorUiEntity.Sca(title, description.orEmpty())
        // These two subtypes have no dedicated UI entity and are shown as the generic unexpected
        // error.
        TorriLorError.NoProductWasSelected -> TorriLorErrorUiEntity.UnexpectedError
        TorriLorError.OrderStaleError -> TorriLorErrorUiEntity.UnexpectedError
        TorriLorError.EvSessionInProgress -> TorriLorErrorUiEntity.EvSessionInProgress
        is TorriLorError.UnlockEvPlugError -> TorriLorErrorUiEntity.UnlockEvPlugError(plugId)
        TorriLorError.ProductStatusUnknown -> TorriLorErrorUiEntity.EvProductStatusUnknown
    }
}
