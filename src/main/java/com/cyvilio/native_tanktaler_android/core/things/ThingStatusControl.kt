/*
 * Loads a thing's status through a request scheduler kept per thing, then writes each result into
 * in-memory containers, the thing object and storage. loadThingStatus counts the request on the
 * container and routes the result to onStatusLoaded or onStatusFailed, which look the container up
 * again by thing id in containers. An outside listener is wrapped so this class's own bookkeeping
 * runs before it. The lateinit dependencies must be set before the first call.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.repository.SingleRequestScheduler
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.internal.MainStorage
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatusListener
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers

internal class ThingStatusControl : LoadThingStatusListener {

    // Dependencies
    lateinit var core: Core
    lateinit var thingsModule: CoreModuleThings
    lateinit var storage: MainStorage
    // Methods
    internal fun loadThingStatus(container: ThingStatusContainer, listener: LoadThingStatusListener?) {
        // Raised before the request starts and lowered on success at once, or on failure one
        // second later, so the count stays up while a request is in flight.
        container.runningRequests += 1

        // With a listener, the wrapper calls this class first, so the container and thing are
        // already updated when the caller is told; without one, results reach only this class.
        val callbackReference = if (listener != null) {
            object : LoadThingStatusListener {
                override fun onStatusFailed(thingId: String) {
                    this@ThingStatusControl.onStatusFailed(thingId)
                    listener.onStatusFailed(thingId)
                }

                override fun onStatusLoaded(thingId: String, statusData: ThingStatus) {
                    this@ThingStatusControl.onStatusLoaded(thingId, statusData)
                    listener.onStatusLoaded(thingId, statusData)
                }
            }
        } else {
            this@ThingStatusControl
        }

        val thingId = container.thingId
        val repository = core.things.thingsRepository

        // One scheduler per thing, reused for consecutive status requests
        var scheduler = repository.statusSchedulers[thingId]
        if (scheduler == null) {
            scheduler = SingleRequestScheduler()
        }
        // Writing back only matters when a scheduler was just created; for an existing one it
        // stores the same instance again.
        repository.statusSchedulers[thingId] = scheduler

        // Results arrive on the main dispatcher; a null status from requestCarStatus counts as a
        // failure.
        scheduler.request(
            repository.scopeProvider.scope,
            Dispatchers.Main,
            { status: ThingStatus? ->
                if (status != null) {
                    callbackReference.onStatusLoaded(thingId, status)
                } else {
                    callbackReference.onStatusFailed(thingId)
                }
            },
            { repository.requestCarStatus(thingId) }
        )
    }

    /**
     * statusData and fetchTimeStamp stay as they were, so the last good status is kept.
     */
    override fun onStatusFailed(thingId: String) {
        val container = containers[thingId]

        if (container == null) {
            RydLog.logInfo(this, "Discarding status update: Trigger container no longer exist. Logged out?")
            return
        }

        // Delay the decrement of the running request counter
        handler.postDelayed({ container.runningRequests -= 1 }, 1000)
    }

    override fun onStatusLoaded(thingId: String, statusData: ThingStatus) {
        // Check if data container still exists (might be the case when async callbacks come back after a user signed out)
        val container = containers[thingId]

        if (container == null) {
            RydLog.logInfo(this, "Discarding features update: Data container no longer exist. Logged out?")
            return
        }

        container.runningRequests -= 1
        container.fetchTimeStamp = System.currentTimeMillis()
        container.statusData = statusData

        // If the thing is missing, the container keeps the new status, but nothing is written to
        // storage.
        val thing = thingsModule.getCarThing(thingId)

        if (thing == null) {
            RydLog.logWarning("NOT updating thing $thingId: Not found.")
            return
        }

        thing.coreInternalAspect().status = statusData

        // The whole containers map is saved under this key as one array on each successful load,
        // not just the changed entry.
        storage.putSerializable("thingStatusData", containers.values.toTypedArray(), Array<ThingStatusContainer>::class.java)

        thingsModule.persist()
    }

    // Variables
    var handler = TTHandler()
    /**
     * Keyed by thing id; callbacks for an id not found here are discarded.
     */
    var containers: HashMap<String, ThingStatusContainer> = HashMap()
}
