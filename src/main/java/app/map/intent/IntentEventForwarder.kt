/*
 * Turns a raw callback value into the matching intent or event for delegate, chosen by the mode
 * fixed at construction. Modes 0 to 2, 9 and 10 wrap the value in map or payment-screen event
 * objects. Mode 3 and the fallback pass the value, or a value read from it, straight through.
 * Modes 4 to 8 hand the delegate and value to the payment processor objects and return what those
 * return. Every branch casts result to one expected type, so a mismatched mode and value fails
 * with ClassCastException.
 */
package app.map.intent

import androidx.compose.ui.focus.FocusStateImpl
import com.google.android.gms.common.api.ResolvableApiException
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.AmazonPaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.AmazonCheckoutSession
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.ryd.analytics.sdk.events.GuestPayFlowSheetEvent
import com.cyvilio.ryd.analytics.sdk.events.GuestPayFlowSheetEventSource

class IntentEventForwarder(
    @JvmField val mode: Int,
    @JvmField val delegate: Function1<Any?, Any?>
) : Function1<Any?, Any?> {

    override fun invoke(result: Any?): Any? {
        when (mode) {
            0 -> {
                delegate.invoke(MapIntent.QuickFilter.OnShowWashStationsSelected(result as Boolean))
            }
            1 -> {
                delegate.invoke(MapIntent.OnPoiSelected(poi = result as PoiEntity))
            }
            2 -> {
                delegate.invoke(MapIntent.OnShowPoiListBottomSheet(poiEntities = result as List<PoiEntity>))
            }
            3 -> {
                // Mode 3 forwards the string itself, so delegate must accept a bare String here.
                delegate.invoke(result as String)
            }
            4 -> {
                return AmazonPaymentProcessor.forwardSession(
                    onIntent = delegate,
                    session = result as AmazonCheckoutSession
                )
            }
            5 -> {
                return AmazonPaymentProcessor.forwardError(
                    onIntent = delegate,
                    error = result as String
                )
            }
            6 -> {
                return AmazonPaymentProcessor.forwardPaymentResult(
                    onIntent = delegate,
                    result = result as Result<*>
                )
            }
            7 -> {
                return GooglePaymentProcessor.forwardTokenResult(
                    onIntent = delegate,
                    result = result as Pair<*, *>
                )
            }
            8 -> {
                return GooglePaymentProcessor.forwardResolvableError(
                    onIntent = delegate,
                    exception = result as ResolvableApiException
                )
            }
            // Modes 9 and 10 build the same tracking event and differ only in the recorded source:
            // the bottom sheet versus the summary screen.
            9 -> {
                delegate.invoke(
                    TorriLorScreensUIEvent.TrackRydEvent(
                        GuestPayFlowSheetEvent(result as Boolean, GuestPayFlowSheetEventSource.BOTTOM_SHEET)
                    )
                )
            }
            10 -> {
                delegate.invoke(
                    TorriLorScreensUIEvent.TrackRydEvent(
                        GuestPayFlowSheetEvent(result as Boolean, GuestPayFlowSheetEventSource.SUMMARY_SCREEN)
                    )
                )
            }
            else -> {
                // Any mode above 10, or a negative one, lands here and forwards what b() returns
                // from the focus state.
                val fl = (result as FocusStateImpl).b()
                delegate.invoke(fl)
            }
        }
        // Reached only by modes 0 to 3, 9, 10 and the fallback, because modes 4 to 8 return early.
        return Unit
    }
}
