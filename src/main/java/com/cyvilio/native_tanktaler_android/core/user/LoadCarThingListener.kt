package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.requests.LoadCarThingRequest
import com.cyvilio.ryd.utils.RydLog

/**
 * Turns the first load callback into a one-shot result, so onRequestComplete runs at most once.
 */
class LoadCarThingListener(
    private val thingId: String,
    private val onRequestComplete: () -> Unit,
) : LoadCarThingRequest.ILoadCarThingListener {

    /**
     * True when waiting for a request success or error
     */
    var pending: Boolean = true

    /**
     * If this listener is pending success or failure, this flag will be null. Otherwise, it will be false on error or
     * true on success
     */
    var succeeded: Boolean? = null
        private set

    override fun handleLoadCarThingError() {
        // Callbacks after the first are ignored, so a later success cannot overwrite an earlier
        // error, or the reverse.
        if (!pending) return

        RydLog.logWarning(this, "Failure loading thing id $thingId")
        pending = false
        succeeded = false
        onRequestComplete()
    }

    override fun handleLoadCarThingSuccess(thingID: String, thing: CarThing) {
        if (!pending) return

        RydLog.logInfo(this, "Success loading thing id $thingId")
        pending = false
        succeeded = true
        onRequestComplete()
    }

}
