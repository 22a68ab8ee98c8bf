/*
 * Single-argument callback that casts its argument to whatever the selected variant expects and
 * forwards it to the view model. The variants toggle isChecked in payFlowState, select a payment
 * method, post a resolvable error, check SCA redirect URLs, cancel fuelling, or emit a ready-made
 * screen event. Every branch returns Unit except 20, which returns whether the URL was handled.
 */
package app.torrilor.callback

import com.google.android.gms.common.api.ResolvableApiException
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import kotlin.text.m
import kotlinx.coroutines.flow.update

// variant selects which view model callback invoke() forwards its argument to
class TorriLorEventHandler(
    val viewModel: TorriLorViewModel,
    val variant: Int,
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        return when (variant) {
            0 -> {
                val booleanValue = o as Boolean
                // The update call applies the copy against the current state value, so only
                // isChecked changes.
                viewModel.payFlowState.update { state -> state.copy(isChecked = booleanValue) }
                Unit
            }
            3 -> {
                viewModel.selectPaymentMethod(o as PaymentMethodEntity)
                Unit
            }
            4 -> {
                viewModel.resolvableErrors.post(o as ResolvableApiException)
                Unit
            }
            20 -> {
                val url = o as String
                val value = viewModel.uiState.value
                var handled = false
                if (value is TorriLorUIStateEntity.ScaProcessing) {
                    // The URL counts as handled only while the UI state is ScaProcessing and the
                    // url.m check with false passes against the error or the success interaction
                    // URL.
                    if (url.m(value.interactionUrlsEntity.error, false)
                        || url.m(value.interactionUrlsEntity.success, false)
                    ) {
                        handled = true
                    }
                }
                if (handled) {
                    viewModel.emitScreenEvent(TorriLorScreensUIEvent.ProcessScaUrls(url))
                }
                // Returns the Boolean result, so a URL that matches neither interaction URL yields
                // false and emits no event.
                handled
            }
            27 -> {
                // The argument must be an OrderTypeEntity, or the cast throws ClassCastException.
                val fuelling = TorriLorScreensUIEvent.CancelFuelling(o as OrderTypeEntity)
                viewModel.emitScreenEvent(fuelling)
                Unit
            }
            else -> {
                // Unmatched variants expect a TorriLorScreensUIEvent; any other argument throws
                // ClassCastException.
                viewModel.emitScreenEvent(o as TorriLorScreensUIEvent)
                Unit
            }
        }
    }
}
