/*
 * Holds the recovery age limit, one hour in milliseconds unless overridden.
 */
package com.cyvilio.torrilor.recovery.models

import java.util.concurrent.TimeUnit

data class RecoveryConfig(
    val maxOrderAgeInMs: Long = TimeUnit.HOURS.toMillis(1),
)
