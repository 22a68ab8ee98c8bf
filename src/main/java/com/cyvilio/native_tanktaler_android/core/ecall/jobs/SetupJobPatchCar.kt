/*
 * Sends the car patch built by the session through ThingsRepository and passes the result straight
 * on to succeed or fail.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.things.PatchCarThingRequestListener
import com.cyvilio.native_tanktaler_android.core.things.ThingsRepository

class SetupJobPatchCar(
    jobListener: ECallSetupMasterJob,
    setupSession: ECallSetupSession,
    private val thingsRepository: ThingsRepository
) : AECallSetupJob(jobListener, setupSession), PatchCarThingRequestListener {

    override fun execute() {
        val patchCar = setupSession.buildCarPatch()
        thingsRepository.patchCarThing(setupSession.carId, patchCar, this)
    }

    /**
     * These overrides implement PatchCarThingRequestListener, because this object is passed as the
     * listener to patchCarThing.
     */
    override fun onSuccess() = succeed()

    override fun onFailure() = fail()

}
