/*
 * Carries a polling interval, initial delay and retry limit as one value.
 */
package com.cyvilio.torrilor.polling.models

data class PollingConfig(
    val interval: Long,
    val initialDelay: Long,
    val maxRetries: Long,
)
