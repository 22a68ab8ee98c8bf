/*
 * Recovery outcome: either the matching stored order, or one shared no-match object.
 */
package com.cyvilio.torrilor.recovery.models

import com.cyvilio.torrilor.api.core.model.OrderPersistence

sealed class RecoveryResult {
    data class OrderRecovered(val orderPersistence: OrderPersistence) : RecoveryResult()
    data object OrderCannotBeRecovered : RecoveryResult()
}
