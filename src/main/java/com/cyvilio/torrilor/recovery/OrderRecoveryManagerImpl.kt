/*
 * Decides whether a stored order can be resumed. It loads the single persisted order from storage
 * and checks it against the requested station and product type, and against an age limit from the
 * global recovery config. The outcome comes back wrapped in a RecoveryResult.
 */
package com.cyvilio.torrilor.recovery

import com.cyvilio.rydpaysdk.recovery.OrderRecoveryManager
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.recovery.models.RecoveryConfig
import com.cyvilio.torrilor.recovery.models.RecoveryResult
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration

class OrderRecoveryManagerImpl(
    private val torriLorStorage: TorriLorStorage,
) : OrderRecoveryManager {
    /**
     * Read once at construction, so a later reassignment of GlobalConfiguration.recoveryConfig is
     * not seen by this instance.
     */
    private val recoveryConfig: RecoveryConfig = GlobalConfiguration.recoveryConfig

    /**
     * Only an order stored for the same station and product type, and not older than
     * maxOrderAgeInMs, is recovered.
     */
    override fun recoverOrder(productType: ProductType, poiId: String): RecoveryResult {
        // If no order is persisted, recovery ends at once.
        val persistence = torriLorStorage.loadOrderPersistence()
            ?: return RecoveryResult.OrderCannotBeRecovered
        // Age is measured against the wall clock. With the default one-hour limit, an order
        // stamped 3,600,000 ms ago still passes; one a millisecond older does not.
        val isYoungEnough = System.currentTimeMillis() - persistence.timeStamp <= recoveryConfig.maxOrderAgeInMs
        return if (persistence.poiId == poiId && persistence.productType == productType && isYoungEnough) {
            RecoveryResult.OrderRecovered(persistence)
        } else {
            RecoveryResult.OrderCannotBeRecovered
        }
    }
}
