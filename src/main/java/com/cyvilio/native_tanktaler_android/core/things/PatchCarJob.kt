/*
 * Chains two steps for a car patch. As the patch request's listener it starts a car thing reload
 * on success, and as the load listener it reports the final outcome to the caller.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import java.lang.ref.WeakReference

/**
 * Reloads the car thing once the patch request succeeded and informs the listener about the outcome.
 */
class PatchCarJob(
    val core: Core,
    val thingId: String,
    val thingsRepository: ThingsRepository,
    private val listener: WeakReference<PatchCarThingRequestListener>?
) : PatchCarThingRequestListener, LoadCarThingListener {

    /**
     * Passes itself as the load listener, so the reload result arrives in onCarThingLoaded or
     * onLoadFailed.
     */
    override fun onSuccess() {
        core.things.loadCarThing(this, thingId)
    }

    override fun onLoadFailed() {
        notifyFailure()
    }

    override fun onFailure() {
        notifyFailure()
    }

    private fun notifyFailure() {
        // Nothing is reported when no listener was given or it has already been garbage collected.
        listener?.get()?.onFailure()
    }

    override fun onCarThingLoaded(thing: CarThing, thingId: String) {
        listener?.get()?.onSuccess()
    }

}
