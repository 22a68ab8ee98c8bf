/*
 * Maps a nullable status result to one listener call, tagged with the thing id given at
 * construction.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatusListener

internal class StatusLoadCallback(
    private val listener: LoadThingStatusListener,
    private val thingId: String,
) : (ThingStatus?) -> Unit {
    override fun invoke(status: ThingStatus?) {
        // A null status is the only failure signal and goes to onStatusFailed with the same id.
        if (status != null) {
            listener.onStatusLoaded(thingId, status)
        } else {
            listener.onStatusFailed(thingId)
        }
    }
}
