/*
 * Closed set of event outcomes a caller can match on exhaustively: a recovered order with an
 * optional emergency phone number, timeout or internet recovery, failed ending or undo, a wrapped
 * TorriLorError, a stale-state count, and applied discounts.
 */
package com.cyvilio.torrilor.api.core.utils

sealed class TopUpActionEventResult {

    data class OrderRecovered(val emergencyPhoneNumber: String?): TopUpActionEventResult()

    data object ResolvingTimeoutProblems : TopUpActionEventResult()

    data object ResolvingInternetProblems : TopUpActionEventResult()

    data object EndOrderFailed : TopUpActionEventResult()

    data object UndoFailed : TopUpActionEventResult()

    data class Error(val error: TorriLorError) : TopUpActionEventResult()

    data class OrderStateIsStale(val count: Int) : TopUpActionEventResult()

    /**
     * The discounts are a nullable TopUpActionResource, so a discount event may carry a success,
     * an error or nothing.
     */
    data class DiscountApplied(val discounts: TopUpActionResource<*>?) : TopUpActionEventResult()

}
