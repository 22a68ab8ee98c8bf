package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.core.model.OrderPersistence

/**
 * Keeps the running order between app starts, so it can be recovered.
 */
interface TorriLorStorage {
    fun loadOrderPersistence(): OrderPersistence?

    fun saveOrderPersistence(persistence: OrderPersistence)

    fun clear()
}
