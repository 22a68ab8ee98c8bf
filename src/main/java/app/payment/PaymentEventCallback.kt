package app.payment

import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent

/**
 * Two-argument payment-event lambda; the branch to run is selected by [mode]:
 *
 *  - `0`  — `(data?, error)`: sends `PaypalDataRetrieved(data ?: "")` to the callback.
 *  - `1`  — `(code, message)`: hands the callback, code and message to
 *           [GooglePaymentProcessor] and returns its result.
 *  - `2`  — `(id, flag)`: sends `AddLoyalty(id, flag)` to the callback.
 *  - else — `(value, flag)`: sends `value` to the callback.
 */
class PaymentEventCallback(private val mode: Int, private val callback: (Any?) -> Any?) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(p0: Any?, p1: Any?): Any? {
        return when (mode) {
            0 -> {
                // A null string is sent as an empty string, and p1 is ignored.
                val data = p0 as String?
                callback.invoke(TorriLorScreensUIEvent.PaypalDataRetrieved(data ?: ""))
                Unit
            }
            // This is the only branch whose return value comes from somewhere other than Unit.
            1 -> {
                val statusCode = p0 as Int
                val message = p1 as String?
                GooglePaymentProcessor.handlePaymentResult(callback, statusCode, message)
            }
            2 -> {
                val id = p0 as String
                val flag = p1 as Boolean
                callback.invoke(TorriLorScreensUIEvent.AddLoyalty(id, flag))
                Unit
            }
            else -> {
                // The raw string goes to the callback with no event wrapper, and p1 is ignored.
                val value = p0 as String
                callback.invoke(value)
                Unit
            }
        }
    }
}
