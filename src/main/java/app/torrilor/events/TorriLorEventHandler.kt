/*
 * Passes every screen UI event to the view model's emitScreenEvent. mode is stored, but both
 * branches make the same call, so the outcome does not depend on it.
 */
package app.torrilor.events

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent

class TorriLorEventHandler(
    private val viewModel: TorriLorViewModel,
    private val mode: Int,
) : (TorriLorScreensUIEvent) -> Unit {
    override fun invoke(event: TorriLorScreensUIEvent) {
        when (mode) {
            0 -> viewModel.emitScreenEvent(event)
            else -> viewModel.emitScreenEvent(event)
        }
    }
}
