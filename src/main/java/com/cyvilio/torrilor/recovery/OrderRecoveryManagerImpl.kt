package com.cyvilio.torrilor.recovery

import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.recovery.models.RecoveryConfig
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration
import com.cyvilio.rydpaysdk.recovery.OrderRecoveryManager

class OrderRecoveryManagerImpl(
    private val torriLorStorage: TorriLorStorage,
) : OrderRecoveryManager {
    /**
     * Read once at construction, so later reassignments of GlobalConfiguration.recoveryConfig do
     * not reach this instance.
     */
    private val recoveryConfig: RecoveryConfig = GlobalConfiguration.recoveryConfig
}
