package com.cyvilio.native_tanktaler_android.core.listeners

import com.cyvilio.native_tanktaler_android.core.model.event.GenericEvent

/**
 * This should forward a Generic Event
 */
interface IGenericEventListener {
    /**
     * Receives each forwarded generic event and returns nothing to the sender.
     */
    fun onGenericEvent(genericEvent: GenericEvent)
}
