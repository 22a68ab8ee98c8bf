package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity

/**
 * Sealed, so a `when` over these errors must cover every subclass listed here.
 */
sealed class TorriLorError {

    /**
     * Thrown when the OrderOverviewEntity couldn't be retrieved by the API
     *
     * @param errorCode the Code returned by the API
     * @param msg a String msg explaining the issue
     */
    internal data class OrderFailedError(
        val errorCode: Int,
        val msg: String,
        val order: OrderOverviewEntity?
    ) : TorriLorError()

    /**
     * Data objects have a single instance and print their own name.
     */
    internal data object OrderUnrecoverableError : TorriLorError()

    /**
     * Equality and hash depend only on `order`; errorCode -1 and the message appear only in
     * toString, not as properties.
     */
    internal class OrderCreationFailed(val order: OrderOverviewEntity?) : TorriLorError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderCreationFailed) return false
            return order == other.order
        }

        // The fixed error code and message are folded into the hash ahead of the order
        override fun hashCode(): Int =
            ((-1).hashCode() * 31 + 1073972799) * 31 + (order?.hashCode() ?: 0)

        override fun toString(): String =
            "OrderCreationFailed(errorCode=-1, msg=Order couldn't be created, order=$order)"
    }

    internal data object OrderCanceledError : TorriLorError()

    internal data object OrderRejectedError : TorriLorError()

    internal data object OrderStaleError : TorriLorError()

    /**
     * Thrown when we have problems parsing the response body of an API call
     *
     */
    internal class ParseSuccessBodyError(val description: String) : TorriLorError() {
        /**
         * Fixed for every instance, so equality effectively compares only `description`.
         */
        val title = "Parsing Error"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParseSuccessBodyError) return false
            if (title != other.title) return false
            return description == other.description
        }

        /**
         * Uses the same fields as equals, so equal errors always share a hash.
         */
        override fun hashCode(): Int = title.hashCode() * 31 + description.hashCode()

        override fun toString(): String =
            "ParseSuccessBodyError(title=$title, description=$description)"
    }

    /**
     * Generic error for any HTTP failures
     *
     * @param statusCode the HTTP status code
     * @param errorCode the error code from the API response
     * @param msg the msg displayed to the user
     * @param title the title displayed to the user
     */
    internal data class HTTPError(
        val statusCode: Int,
        val errorCode: Int,
        val msg: String,
        val title: String?,
        val readableMessage: String?
    ) : TorriLorError() {
        override fun toString(): String =
            "HTTPError(statusCode=$statusCode, errorCode=$errorCode, msg=$msg, title=$title, readableMessage=$readableMessage)"
    }

    /**
     * Error describing that unlocking the Ev plug failed
     *
     * @param plugId the plug id that couldn't be unlocked
     */
    internal data class UnlockEvPlugError(val plugId: String) : TorriLorError()

    /**
     * Error describing that the Ryd server couldn't be reached
     *
     */
    internal data object ServerConnectError : TorriLorError()

    internal data object ProductStatusUnknown : TorriLorError()

    internal data object NoProductWasSelected : TorriLorError()

    internal data object NoInternetError : TorriLorError()

    /**
     * Error for an ongoing EV session
     *
     */
    internal data object EvSessionInProgress : TorriLorError()

    internal data object TimeoutError : TorriLorError()

    /**
     * Error when MWS can assume the station is down due to some event (f.e. cable not working)
     *
     * @param msg optional message explaining the error in particular
     */
    internal data class StationUnavailableError(
        val msg: String?
    ) : TorriLorError()

    /**
     * Thrown when the OrderOverviewEntity process failed for an unknown reason unrelated to the OrderUnrecoverableError
     *
     * @param msg a String msg explaining the issue
     */
    data class UnknownError(val msg: String, val trace: String?) : TorriLorError()

    /**
     * Error from SCA challange
     *
     * @param title the error code from the API response
     * @param description additional description not necessary
     */
    internal data class ScaError(val title: String, val description: String?) : TorriLorError()
}
