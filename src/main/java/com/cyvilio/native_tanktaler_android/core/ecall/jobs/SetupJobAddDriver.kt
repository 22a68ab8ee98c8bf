/*
 * Adds the session's lastDriverOriginal back to the car through XCallRepository, in the master
 * job's order right after the driver removal step. When that driver is not set, no request is sent
 * and the step succeeds at once.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.ecall.XCallRepository
import com.cyvilio.native_tanktaler_android.core.model.Driver
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupJobAddDriver(
    job: ECallSetupMasterJob,
    setupSession: ECallSetupSession,
    private val scope: CoroutineScope,
    private val repository: XCallRepository
) : AECallSetupJob(job, setupSession) {

    override fun execute() {
        if (!setupSession.lastDriverOriginal.isSet()) {
            succeed()
            return
        }
        // The request runs in the given scope, so succeed or fail is called from inside the
        // coroutine, and the master job continues from there.
        scope.launch {
            val thingId = setupSession.carId
            // Copies only the five listed fields of the original driver into a new Driver.
            val driver = Driver(
                _id = setupSession.lastDriverOriginal._id,
                firstName = setupSession.lastDriverOriginal.firstName,
                lastName = setupSession.lastDriverOriginal.lastName,
                phoneNumber = setupSession.lastDriverOriginal.phoneNumber,
                primary = setupSession.lastDriverOriginal.primary
            )
            repository.addDriver(thingId, driver).let {
                if (it) {
                    RydLog.logInfo(this, "Success adding second driver: ")
                    succeed()
                } else {
                    fail()
                }
            }
        }
    }

}
