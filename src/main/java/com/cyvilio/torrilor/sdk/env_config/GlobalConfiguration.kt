/*
 * Keeps process-wide, replaceable defaults for polling, stale-state watching and recovery, which
 * other code reads when it uses them.
 */
package com.cyvilio.torrilor.sdk.env_config

import com.cyvilio.torrilor.polling.models.PollingConfig
import com.cyvilio.torrilor.recovery.models.RecoveryConfig
import com.cyvilio.torrilor.state_watcher.models.StaleConfig

object GlobalConfiguration {

    /**
     * set and get order polling state configuration.
     **/
    var pollingConfig = PollingConfig(
        interval = 5 * 1000L,
        initialDelay = 10 * 1000L,
        maxRetries = 6
    )

    /**
     * Times are in milliseconds: a stale tick every 60 s, with ticks allowed while elapsed stale
     * time stays under 180 s.
     */
    var staleConfig = StaleConfig(
        stateIsStaleTime = 60 * 1000L ,
        maxAllowedStaleTime = 60 * 3 * 1000L
    )

    var recoveryConfig = RecoveryConfig()
}
