/*
 * Forwards a TorriLor error to the order flow manager's basic interactor.
 */
package app.manager.init

import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.manager.OrderFlowManager

class TorriLorErrorHandler(private val orderFlowManager: OrderFlowManager, private val kind: Int) : Function1<TorriLorError, Unit> {
    /**
     * Both kinds take the same path: the error goes to handleError with the flag set to true, so
     * kind changes nothing here.
     */
    override fun invoke(torriLorError: TorriLorError) {
        when (kind) {
            0 -> {
                orderFlowManager.basicInteractor.handleError(torriLorError, true)
            }
            else -> {
                orderFlowManager.basicInteractor.handleError(torriLorError, true)
            }
        }
    }
}
