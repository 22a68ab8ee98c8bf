/*
 * Receives either a thing's loaded status or a failure, each keyed by the thing's id.
 */
package com.cyvilio.native_tanktaler_android.core.things.base

import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus

interface LoadThingStatusListener {

    fun onStatusLoaded(thingId: String, status: ThingStatus)

    fun onStatusFailed(thingId: String)
}
