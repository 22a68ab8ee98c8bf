/*
 * Deletes every driver that has an ID from the session's car, launching one removeDriver coroutine
 * per driver. pendingCount and failed make the step succeed after the last successful removal, or
 * fail once at the first failed one. Drivers without an ID are logged, reported as a warning log
 * report and skipped. A car that is not found, that has no drivers, or whose drivers all lack an
 * ID succeeds without any request.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.ecall.XCallRepository
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportTriggerType
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupJobRemoveDrivers(
    masterJob: ECallSetupMasterJob,
    setupSession: ECallSetupSession,
    private val coroutineScope: CoroutineScope,
    private val xCallRepository: XCallRepository,
    private val core: Core
) : AECallSetupJob(masterJob, setupSession) {

    /**
     * Launched removals not yet confirmed; for example, with two drivers it goes 2, 1, 0, and
     * succeed runs on reaching 0.
     */
    private var pendingCount = 0
    private var failed = false

    override fun execute() {
        val carThing = core.things.getCarThing(setupSession.carId)
        if (carThing?.drivers.isNullOrEmpty()) {
            succeed()
            return
        }
        // The car is looked up a second time here, so the fail branch below is reached only if the
        // car vanished after the first check.
        core.things.getCarThing(setupSession.carId)?.let { carThing ->
            for (driver in carThing.drivers) {
                if (driver.id.isNullOrEmpty()) {
                    // A driver without an ID cannot be removed, report it
                    RydLog.logWarning(this, "Driver has no ID! Investigate!")
                    Core.instance.sendLogReport(
                        "driverIdNull_${carThing.id}",
                        "Driver with ID=null for thing: ${carThing.id}",
                        LogReportTriggerType.WARNING
                    )
                    continue
                }
                pendingCount++
                coroutineScope.launch {
                    val thingId = setupSession.carId
                    xCallRepository.removeDriver(thingId, driver.id).let {
                        if (it) {
                            RydLog.logInfo(this, "Success removing driver: ")
                            if (!failed) {
                                if (--pendingCount < 1) {
                                    succeed()
                                }
                            }
                        } else {
                            if (!failed) {
                                failed = true
                                fail()
                            }
                        }
                    }
                }
            }
            // Covers the case where every driver was skipped, because then no coroutine would ever
            // call succeed.
            if (carThing.drivers.all { it.id.isNullOrEmpty() }) succeed()
        } ?: run {
            RydLog.logError(this, "CarThing no longer available, failing update!")
            fail()
        }
    }

}
