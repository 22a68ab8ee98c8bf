package app.di2

import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.PayNowActivity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.flow.update

class PayNowActivityActions(
    private val activity: PayNowActivity,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Mode 0 closes the screen, mode 1 marks the go-to-map event consumed, and any other value
        // marks the TorriLor event consumed.
        when (mode) {
            0 -> activity.finish()
            1 -> activity.viewModelLazy.value.stateFlow.update {
                it.copy(processGoToMapEvent = StateEvent.Consumed)
            }
            else -> activity.viewModelLazy.value.stateFlow.update {
                it.copy(processGoToTorriLor = StateEvent.Consumed)
            }
        }
    }
}
