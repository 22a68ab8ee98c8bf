/*
 * Two product lock states; only the unlocked one carries a date.
 */
package com.cyvilio.torrilor.api.core.model

import com.cyvilio.rydpaysdk.common.secondsSince

sealed class ProductLockState {

    data class Unlocked(
        val unlockingDate: String,
    ) : ProductLockState() {
        /**
         * Recomputed from unlockingDate on every read; no value is stored.
         */
        val unlockingTimeInSeconds: Long
            get() = secondsSince(unlockingDate)
    }

    data object Locked : ProductLockState()
}
