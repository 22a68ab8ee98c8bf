/*
 * Writes the edited driver's name and phone number onto the current user, and carries the user's
 * existing address and tax information along in the same patch. When the session reports no driver
 * data change, the step succeeds without a request. When the user module has no user, the step
 * fails. The result of the request comes back through the IPatchUserRequestListener callbacks,
 * which map to succeed and fail.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.model.user.AddressPatch
import com.cyvilio.native_tanktaler_android.core.model.user.TaxInfoPatch
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.ryd.utils.RydLog

class SetupJobPatchUser(
    job: ECallSetupMasterJob,
    setupSession: ECallSetupSession,
    private val core: Core
) : AECallSetupJob(job, setupSession), CoreModuleUser.IPatchUserRequestListener {

    override fun execute() {
        if (!setupSession.isDriverDataChanged) {
            succeed()
            return
        }
        val user = core.userModule.user ?: run {
            RydLog.logError(this, "Cannot complete ECall setup: User is missing!")
            fail()
            return
        }
        val addressPatch = kotlin.run {
            val originalAddress = user.address
            AddressPatch.fromAddress(originalAddress)
        }
        val taxInfoPatch = kotlin.run {
            // An empty taxId yields the default TaxInfoPatch, not one holding an empty ID and a
            // country.
            if (user.taxId.isEmpty())
                TaxInfoPatch()
            else
                TaxInfoPatch(
                    taxId = user.taxId,
                    // The tax country code is taken from the user's address
                    country = addressPatch.countryCode
                )
        }
        // Null edited fields become empty strings, so a missing lastName, for example, is sent as
        // an empty string.
        val patch = UserPatch(
            firstName = setupSession.driverEdited.firstName ?: "",
            lastName = setupSession.driverEdited.lastName ?: "",
            phoneNumber = setupSession.driverEdited.phoneNumber ?: "",
            address = addressPatch,
            taxInfo = taxInfoPatch
        )
        core.userModule.patchUser(patch, this)
    }

    override fun onPatchSucceeded() {
        succeed()
    }

    override fun onPatchFailed() {
        fail()
    }

}
