package com.cyvilio.rydpaysdk.recovery

import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.recovery.models.RecoveryResult

/**
 * Manager to recover and save currently started order information
 * for future usage.
 */
interface OrderRecoveryManager {
    /**
     * The stored order of this product type at this station, if one is still young enough.
     */
    fun recoverOrder(productType: ProductType, poiId: String): RecoveryResult
}
