package com.cyvilio.native_tanktaler_android.core.account

import com.cyvilio.native_tanktaler_android.core.requests.PairRequest
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThingsTask
import com.cyvilio.ryd.utils.RydLog

/**
 * The Pair Request has been completed! And the handlePairSuccess method has been triggered by the Network Handler
 */
class PairDongleJobPairSuccessListener
constructor(
        /**
         * The job for which this listener
         * will be called
         */
        private val job: PairDongleJob,

        /**
         * The listener that was supplied in the start function of the job
         */
        private val listener: PairRequest.IPairSuccessListener,
        hardwareRevision: String?,
        softwareRevision: String?,
        thingModel: String?
) : PairRequest.IPairSuccessListener {

    override fun handlePairSuccess(schema: PairRequest.PairSchema) {

        // Pending pairing is cleared first, whether or not the thing is known locally.
        job.account.clearPendingPairing(null)

        // Search locally for the thing by the thingID and if found -> call it's pair method.
        val thingsModule = job.things
        val thing = thingsModule.findThing(schema.thingId)

        // An unknown thing is only logged, and the caller's listener is still notified below.
        if (thing == null) {
            RydLog.log(thingsModule, "Can not pair unknown car: ", schema.thingId)
        } else {
            thing.coreInternalAspect().pair(schema)

            // Listeners hear of the change before the follow-up task is queued on the core
            // handler.
            thingsModule.notifyThingsChanged()
            thingsModule.core.handler.post(
                    CoreModuleThingsTask(
                            thingsModule,
                            thing
                    )
            )
        }

        listener.handlePairSuccess(schema)
    }

    // Errors pass straight through, and pending pairing is left as it is.
    override fun handlePairError(code: PairRequest.PairingError) {
        listener.handlePairError(code)
    }
}
