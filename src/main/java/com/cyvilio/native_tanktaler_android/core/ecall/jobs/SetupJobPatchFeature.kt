/*
 * Activates the ECall feature on the session's car by sending PatchECallActiveRequestBody.Activate
 * through XCallRepository; the master job queues this step only for full ECall. The Boolean
 * result, awaited in a coroutine in the given scope, chooses between succeed and fail.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.ecall.XCallRepository
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupJobPatchFeature(
    job: ECallSetupMasterJob,
    setupSession: ECallSetupSession,
    private val scope: CoroutineScope,
    private val repository: XCallRepository
) : AECallSetupJob(job, setupSession) {

    override fun execute() {
        scope.launch {
            repository.patchECallActive(
                setupSession.carId,
                PatchECallActiveRequestBody.Activate
            ).let {
                if (it) {
                    succeed()
                } else {
                    fail()
                }
            }
        }
    }

}
