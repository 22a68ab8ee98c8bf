package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.manager.OrderStateFlow

/**
 * orderState and paymentState are separate OrderStateFlow instances, so updating one leaves the
 * other unchanged.
 */
class StateModule(val coroutines: CoroutinesModule) {
    val orderState: OrderStateFlow by lazy { OrderStateFlow(coroutines) }
    val paymentState by lazy { OrderStateFlow(coroutines) }
}
