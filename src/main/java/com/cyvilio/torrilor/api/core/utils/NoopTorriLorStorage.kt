package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.core.model.OrderPersistence

/**
 * Stores nothing: getOrderPersistence always returns null, so set and clear have no effect.
 */
internal object NoopTorriLorStorage : TorriLorStorage {
    override fun getOrderPersistence(): OrderPersistence? = null
    override fun setOrderPersistence(persistence: OrderPersistence?) = Unit
    override fun clear() = Unit
}
