/*
 * Tracks an EV order through creation, an ongoing charge and a problem state.
 */
package com.cyvilio.torrilor.api.domain.model

import com.cyvilio.rydpaysdk.common.secondsSince

sealed class OnGoingEvOrderState {
    data object Creating : OnGoingEvOrderState()
    data class OnGoing(val dateOfStartCharging: String) : OnGoingEvOrderState() {
        /**
         * Evaluated on every access rather than stored.
         */
        val unlockingTimeInSeconds: Long
            get() = secondsSince(dateOfStartCharging)
    }

    data object Problem : OnGoingEvOrderState()
}
