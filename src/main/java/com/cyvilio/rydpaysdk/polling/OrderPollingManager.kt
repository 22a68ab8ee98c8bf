package com.cyvilio.rydpaysdk.polling

/**
 * Polls one order from the backend until stopped.
 */
interface OrderPollingManager {
    fun startPolling(orderId: String)

    fun stopPolling()
}
