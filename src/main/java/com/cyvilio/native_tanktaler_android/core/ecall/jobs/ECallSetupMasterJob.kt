/*
 * Runs the ECall setup steps one after another: car patch, driver removal, driver re-add, user
 * patch and, only when withFullEcall is true, feature activation. Each step gets this object as
 * its JobListener, so a step's success calls runNext to poll and start the next step, while a
 * failure stops the chain and reports onCarDataChanged to the IECallSetupListener. When the queue
 * is empty, onDriverDataChanged is reported instead. start begins the chain, and the steps advance
 * through their own asynchronous callbacks.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.ecall.IECallSetupListener
import com.cyvilio.native_tanktaler_android.core.ecall.XCallRepository
import com.cyvilio.native_tanktaler_android.core.things.ThingsRepository
import com.cyvilio.ryd.utils.RydLog

import java.util.ArrayDeque

import kotlinx.coroutines.CoroutineScope

class ECallSetupMasterJob(
    private val listener: IECallSetupListener,
    setupSession: ECallSetupSession,
    withFullEcall: Boolean,
    xCallRepository: XCallRepository,
    thingsRepository: ThingsRepository,
    scope: CoroutineScope
) : JobListener {

    /**
     * Built lazily on the first runNext, so the queue is only created once start is called.
     */
    private val subJobs = lazy {
        ArrayDeque<AECallSetupJob>().apply {
            add(SetupJobPatchCar(this@ECallSetupMasterJob, setupSession, thingsRepository))
            add(
                SetupJobRemoveDrivers(
                    this@ECallSetupMasterJob,
                    setupSession,
                    scope,
                    xCallRepository,
                    Core.instance
                )
            )
            add(SetupJobAddDriver(this@ECallSetupMasterJob, setupSession, scope, xCallRepository))
            add(SetupJobPatchUser(this@ECallSetupMasterJob, setupSession, Core.instance))
            if (withFullEcall) add(
                SetupJobPatchFeature(
                    this@ECallSetupMasterJob,
                    setupSession,
                    scope,
                    xCallRepository
                )
            )
        }
    }

    private fun runNext() {
        while (subJobs.value.isNotEmpty()) {
            subJobs.value.poll()?.let { job ->
                RydLog.logDebug(this, "Executing job: $job")
                // A step that is already finished is skipped by reporting success straight back,
                // which re-enters runNext for the following step.
                if (!job.finished) job.execute() else job.jobListener.onSuccess()
                return
            }
        }
        RydLog.logDebug(this, "ECall setup master job done!")
        listener.onDriverDataChanged()
    }

    fun start() = runNext()

    override fun onSuccess() = runNext()

    override fun onFailure() = listener.onCarDataChanged()

}
