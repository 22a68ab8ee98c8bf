/*
 * Handles the eCall setup callbacks on behalf of ECallSetup5Fragment. A car-data change is treated
 * as a failure. A driver-data change sends a "set" opt-in for the current car, using the privacy
 * agreement name as the legal type, then refreshes that car. Only after the refresh loads does it
 * dismiss the loading dialog and return to the xCall screen. A missing legal type, a rejected
 * opt-in and a failed refresh all show the fragment's setup-failed dialog.
 */
package com.cyvilio.native_tanktaler_android.view.ecall

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.ecall.IECallSetupListener
import com.cyvilio.native_tanktaler_android.core.model.OptInRequestBody
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import kotlinx.coroutines.launch

class OnGoOnTappedListener constructor(
    private val fragment: ECallSetup5Fragment,
) : IECallSetupListener {
    override fun onCarDataChanged() {
        // Oops something went wrong
        fragment.showSetupFailedDialog()
    }

    override fun onDriverDataChanged() {
        // With no current car nothing happens at all: no request and no dialog.
        val currentCar = fragment.coreModuleThings.currentCar
        if (currentCar != null) {
            val legalType =
                currentCar.xCallAspect().eCallFeature?.privacyAgreement?.name
            if (legalType == null) {
                fragment.showSetupFailedDialog()
                return
            }

            // The opt-in runs in the view lifecycle scope, so it is cancelled if the fragment's
            // view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Accept note and start request
                val success = fragment
                    .optInRepository
                    .setOptIn(
                        OptInRequestBody(
                            legalType, "set", currentCar.id
                        )
                    )

                // A false result from setOptIn shows the failure dialog, and that dialog dismisses
                // the loading dialog itself.
                if (!success) {
                    fragment.showSetupFailedDialog()
                } else {
                    // Actually refresh and wait for the change...
                    fragment.coreModuleThings.currentCar?.let {
                        // The current car is read again after the request; if it is null by now,
                        // no refresh starts and neither the dialog nor the navigation follows.
                        fragment.coreModuleThings.refreshCarThing(
                            object : LoadCarThingListener {
                                // A failed refresh is reported as a failed setup even though the
                                // opt-in was already accepted.
                                override fun onLoadFailed() {
                                    fragment.showSetupFailedDialog()
                                }

                                override fun onCarThingLoaded(thing: CarThing, thingId: String) {

                                    // This is the same tag that showSetupFailedDialog uses, so the
                                    // loading dialog is dismissed on both the success path and the
                                    // failure path.
                                    val loadingDialog =
                                        fragment.parentFragmentManager.findFragmentByTag("LOADING_DIALOG_TAG") as DialogFragment?
                                    loadingDialog?.dismiss()

                                    fragment.findNavController().navigate(
                                        R.id.action_xCallSetup5_to_xCall, null, null
                                    )
                                }
                            }, it.id
                        )
                    }
                }
            }
        }
    }
}
