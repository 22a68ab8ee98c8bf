/*
 * Shows the dongle-mounting step of the eCall setup and lets the user move on to the next step. On
 * every resume it checks that a setup session exists, that the session's car can be found and that
 * this car has an eCall feature. If any of these is missing, it logs an error and sends the user
 * back to the xCall screen. Otherwise it fills the body text and the checkbox text as HTML, taken
 * from the current car's setupDongleMount data or from string resources. OnGoOnTappedListener
 * reads the repository and things module and calls showSetupFailedDialog.
 */
package com.cyvilio.native_tanktaler_android.view.ecall

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.databinding.FragmentEcallSetup5Binding
import com.cyvilio.native_tanktaler_android.networking.OptInRepository
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.viewBinding
import org.koin.android.ext.android.inject

class ECallSetup5Fragment : Fragment(R.layout.fragment_ecall_setup5) {

    /**
     * Internal so that OnGoOnTappedListener, which holds this fragment, can send the opt-in
     * through it.
     */
    internal val optInRepository: OptInRepository by inject()
    private val coreModuleXCall: CoreModuleXCall by inject()
    internal val coreModuleThings: CoreModuleThings by inject()

    private val viewBinding by viewBinding(FragmentEcallSetup5Binding::bind)

    override fun onResume() {
        super.onResume()

        // The checks run on each resume, not only on creation, so every return to this screen
        // validates the session again.
        val session = coreModuleXCall.setupSession
        if (session == null) {
            RydLog.logError(this, "Ecall Setup Session not initialized! This is a bug!")

            // The early return below keeps the texts from being resolved once the user has been
            // sent away.
            findNavController().navigate(
                R.id.action_xCallSetup5_to_xCall, null, null
            )

            return
        }

        val carThing = coreModuleThings.getCarThing(session.carId)
        if (carThing == null) {
            RydLog.logError(this, "Car for setup session not found!")

            findNavController().navigate(
                R.id.action_xCallSetup5_to_xCall, null, null
            )

            return
        }

        // Only the null check matters here; the texts below are resolved from the current car, not
        // from this feature.
        val eCallFeature = carThing.xCallAspect().eCallFeature
        if (eCallFeature == null) {
            RydLog.logError(this, "eCall feature is null!")

            findNavController().navigate(
                R.id.action_xCallSetup5_to_xCall, null, null
            )

            return
        }

        // If the current car has no setupDongleMount text, for example, the ECALL_SETUP5_text
        // resource is shown instead.
        StringUtils.setHtml(viewBinding.eCallSetupDongleText, ECallSetupCommon.resolveSetupText(
                getString(R.string.ECALL_SETUP5_text),
                { it.setupDongleMount },
                { it.text }
            ))

        StringUtils.setHtml(viewBinding.eCallSetupDongleCheckboxText, ECallSetupCommon.resolveSetupText(
                getString(R.string.ECALL_SETUP5_check_undangle_dongle),
                { it.setupDongleMount },
                { it.checkBoxText }
            ))
    }

    /**
     * Dismisses the loading dialog registered under LOADING_DIALOG_TAG in the parent fragment
     * manager, if it is there, then shows an alert whose OK button only closes it.
     */
    fun showSetupFailedDialog() {
        val loadingDialog =
            parentFragmentManager.findFragmentByTag("LOADING_DIALOG_TAG") as DialogFragment?
        loadingDialog?.dismiss()

        AlertDialog.Builder(requireContext()).setTitle(R.string.ECALL_SETUP5_dialog_title_ecall_setup_failed)
            .setMessage(R.string.ECALL_SETUP5_dialog_ecall_setup_failed_message)
            .setNegativeButton(R.string.GENERAL_btn_ok, DialogInterface.OnClickListener { _, _ -> }).create()
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Navigates with the tapped view's NavController to setup step 6.
        viewBinding.eCallSetupDongleButton.setOnClickListener {
            it.findNavController().navigate(R.id.action_xCallSetup5_to_xCallSetup6)
        }
    }
}
