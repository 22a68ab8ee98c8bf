/*
 * Runs a two-step PIN setup: the user types a PIN on one numpad, then a view switcher slides to a
 * second numpad where the PIN is typed again. Both numpads share one tap handler, which picks the
 * pin view to update from the numpad that fired. When the second entry matches the first, a hash
 * of the PIN is stored, the registry's payment PIN listener is dispatched, and the shared view
 * model's state becomes Complete. When they differ, an error is shown, both entries are cleared
 * and the switcher slides back to the first step.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.internal.Storage
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentPinBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.ryd.utils.HashGenerator
import com.cyvilio.ui_library.viewBinding
import com.cyvilio.ui_library.shake
import com.cyvilio.ui_library.views.numpad.RydNumpadView
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PSPSetupPinFragment : Fragment(R.layout.txn_psp_setup_fragment_pin) {

    private val viewBinding by viewBinding(TxnPspSetupFragmentPinBinding::bind)

    /**
     * Scoped to the host activity through Koin, so the uiState set here is the one seen by other
     * fragments of that activity.
     */
    private val viewModel by activityViewModel<PSPSetupViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any numpad other than the confirmation one maps to the first pin view. Each tap hides
        // both error labels before the digit or backspace is applied.
        val onTapListener: (RydNumpadView, RydNumpadView.NumPadButton) -> Unit = { numpad, tap ->
            val pinView = when (numpad) {
                viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinNumpadConfirmation -> {
                    viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinViewConfirmation
                }
                else -> {
                    viewBinding.pspSetupPinLayout.pspSetupPinView
                }
            }

            viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinConfirmationError.visibility = View.INVISIBLE
            viewBinding.pspSetupPinLayout.pspSetupPinError.visibility = View.INVISIBLE

            when (tap) {
                is RydNumpadView.NumPadButton.Backspace -> {
                    pinView.clearPin()
                }

                is RydNumpadView.NumPadButton.Number -> {
                    pinView.appendDigit(tap.digit)
                }
            }
        }

        viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinNumpadConfirmation
            .setOnButtonTapListener(onTapListener)
        viewBinding.pspSetupPinLayout.pspSetupPinNumpad
            .setOnButtonTapListener(onTapListener)
        // Finishing the first PIN shows child 1, the confirmation layout, sliding in from the
        // right.
        viewBinding.pspSetupPinLayout.pspSetupPinView.setOnPinCompleteListener {
            viewBinding.pspSetupLayoutSwitcher.apply {
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.txn_psp_setup_slide_in_right)
                outAnimation = AnimationUtils.loadAnimation(context, R.anim.txn_psp_setup_slide_out_left)

                displayedChild = 1
            }
        }

        viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinViewConfirmation.setOnPinCompleteListener {

            // Both values are read at the moment the confirmation PIN completes, so the first view
            // must still hold its PIN here.
            if (viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinViewConfirmation.pinValue ==
                viewBinding.pspSetupPinLayout.pspSetupPinView.pinValue
            ) {
                // Store the hashed PIN and mark the setup as complete
                val pin = viewBinding.pspSetupPinLayout.pspSetupPinView.pinValue
                val storage: Storage = Core.instance.storage
                // Only the output of HashGenerator.hash is written, under the key
                // paymentConfirmationPin.
                storage.putString("paymentConfirmationPin", HashGenerator.hash(pin), true)
                val coreRegistry: CoreRegistry = Core.instance.registry
                // The listener is dispatched before uiState changes to Complete.
                coreRegistry.dispatcher.dispatch(coreRegistry.paymentPinListener)
                viewModel.uiState.value = PSPSetupUIState.Complete
            } else {
                viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinConfirmationError.visibility = View.VISIBLE
                // Clearing and returning to the first step happen inside the callback given to
                // shake, not right after the error is shown.
                viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinViewConfirmation.shake {
                    viewBinding.pspSetupPinConfirmationLayout.paymentSetupPinViewConfirmation.clearPin()
                    viewBinding.pspSetupPinLayout.pspSetupPinView.clearPin()

                    viewBinding.pspSetupLayoutSwitcher.apply {
                        inAnimation = AnimationUtils.loadAnimation(context, R.anim.txn_psp_setup_slide_in_left)
                        outAnimation = AnimationUtils.loadAnimation(context, R.anim.txn_psp_setup_slide_out_right)

                        // Goes back to child 0 with the slide animations reversed, then shows the
                        // first step's error label.
                        displayedChild = 0
                    }

                    viewBinding.pspSetupPinLayout.pspSetupPinError.visibility = View.VISIBLE
                }
            }
        }
    }
}
