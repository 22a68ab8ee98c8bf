package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.core.model.OrderPersistence

/**
 * Stores nothing: loadOrderPersistence always returns null, so save has no effect.
 */
object NoopTorriLorStorage : TorriLorStorage {
    override fun loadOrderPersistence(): OrderPersistence? = null
    override fun saveOrderPersistence(persistence: OrderPersistence) = Unit
    override fun clear() = Unit
}
