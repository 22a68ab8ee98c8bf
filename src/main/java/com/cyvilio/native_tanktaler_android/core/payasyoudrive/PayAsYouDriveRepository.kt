/*
 * Runs pay-as-you-drive activation in a background coroutine and shows the outcome on an optional
 * terms dialog. activatePayAsYouDrive returns at once. The coroutine from scopeProvider makes the
 * network call, then switches to the main thread. On success it shows a toast and dismisses the
 * dialog; on any other result it swaps the dialog's sending container for its error container.
 */
package com.cyvilio.native_tanktaler_android.core.payasyoudrive

import android.view.View
import android.widget.Toast
import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.payasyoudrive.ActivatePayAsYouDriveRequestBody
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.native_tanktaler_android.view.statistics.payd.PayAsYouDriveTermsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayAsYouDriveRepository(private val scopeProvider: ScopeProvider,private val payAsYouDriveDataService: PayAsYouDriveDataService) {

    fun activatePayAsYouDrive(thingId: String, body: ActivatePayAsYouDriveRequestBody?, dialog: PayAsYouDriveTermsDialog?) {
        // The caller gets no result back, and the call lives as long as scopeProvider.scope.
        scopeProvider.scope.launch {
            val result = payAsYouDriveDataService.activatePayAsYouDrive(thingId, body)

            if (result is ApiResult.Success) {
                // The toast and dismiss must run on the main thread, whatever dispatcher the scope
                // uses.
                withContext(Dispatchers.Main) {
                    dialog?.let {
                        Toast.makeText(it.requireContext(), R.string.HOME_toast_payd_now_active, Toast.LENGTH_LONG).show()
                        it.dismiss()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    // With a null dialog, a failure has no visible effect. binding must be
                    // non-null here or !! throws.
                    dialog?.let {
                        it.binding!!.containerSending.visibility = View.GONE
                        it.binding!!.containerError.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
