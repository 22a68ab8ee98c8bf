/*
 * Runs a two-step PIN setup in which the user types a PIN, then types it again to confirm it. A
 * ViewSwitcher holds the steps: child 0 shows the first PinView, child 1 the confirmation.
 * Completing the first PinView slides to child 1, and completing the confirmation compares both
 * values. On a match the PIN is hashed, saved to Core storage and the host activity's flow is
 * completed; on a mismatch the confirmation shakes, both PINs are cleared and the first step
 * returns with an error.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.ryd.ui_library.numpad.NumpadView
import com.cyvilio.ryd.ui_library.numpad.NumpadView.NumPadButton
import com.cyvilio.ryd.ui_library.pin_view.PinView
import com.cyvilio.ryd.utils.HashGenerator

class PaymentSetupPinFragment : Fragment(R.layout.fragment_payment_setup_pin) {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // One listener serves both numpads: taps from the first numpad go to the first PinView,
        // and taps from any other numpad go to the confirmation PinView. Both error labels are
        // hidden on every tap, so an error disappears as soon as the user types again. Backspace
        // clears the whole PIN rather than one digit.
        val numpadListener: (NumpadView, NumPadButton) -> Unit = { numpad, button ->
            val targetPinView = if (numpad == view.findViewById<NumpadView>(R.id.paymentSetupPinNumpad))
                view.findViewById<PinView>(R.id.paymentSetupPinView)
            else
                view.findViewById<PinView>(R.id.paymentSetupPinViewConfirmation)

            // Reset errors
            view.findViewById<AppCompatTextView>(R.id.paymentSetupPinError).visibility = View.INVISIBLE
            view.findViewById<AppCompatTextView>(R.id.paymentSetupPinConfirmationError).visibility = View.INVISIBLE

            when (button) {
                is NumPadButton.Number -> targetPinView.appendDigit(button.digit)
                is NumPadButton.Backspace -> targetPinView.clearPin()
            }

        }

        view.findViewById<NumpadView>(R.id.paymentSetupPinNumpad).setOnButtonTapListener(numpadListener)
        view.findViewById<NumpadView>(R.id.paymentSetupPinNumpadConfirmation).setOnButtonTapListener(numpadListener)

        // `this` is the fragment here, which the companion helpers need in order to reach the
        // view.
        view.findViewById<PinView>(R.id.paymentSetupPinView).setOnPinCompleteListener {
            showNext(this)
        }

        view.findViewById<PinView>(R.id.paymentSetupPinViewConfirmation).setOnPinCompleteListener {
            validatePin(this)
        }
    }

    companion object {
        private fun showNext(fragment: PaymentSetupPinFragment) {
            // The animations are set before displayedChild changes, so moving from child 0 to
            // child 1 slides the confirmation in from the right.
            fragment.requireView().findViewById<ViewSwitcher>(R.id.paymentSetupPinViewSwitcher).inAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_in_right)
            fragment.requireView().findViewById<ViewSwitcher>(R.id.paymentSetupPinViewSwitcher).outAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_out_left)
            fragment.requireView().findViewById<ViewSwitcher>(R.id.paymentSetupPinViewSwitcher).displayedChild = 1
        }

        private fun validatePin(fragment: PaymentSetupPinFragment) {
            val confirmation = fragment.requireView().findViewById<PinView>(R.id.paymentSetupPinViewConfirmation).pinValue
            val pin = fragment.requireView().findViewById<PinView>(R.id.paymentSetupPinView).pinValue

            // Both values are read straight from the PinViews, because the fragment keeps no
            // fields of its own.
            if (confirmation == pin) {
                // Only the hash is written, under "paymentConfirmationPin". The activity is cast
                // with as? and then ?., so a host that is not a CompletableNavGraphFlow gets no
                // complete() call.
                val hashedPin = HashGenerator.hash(fragment.requireView().findViewById<PinView>(R.id.paymentSetupPinView).pinValue)
                Core.instance.storage.putString("paymentConfirmationPin", hashedPin, false)
                (fragment.activity as? CompletableNavGraphFlow)?.complete()
            } else {
                fragment.requireView().findViewById<AppCompatTextView>(R.id.paymentSetupPinConfirmationError).visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(fragment.context, R.anim.shake)
                // The reset waits for the shake to end, so the user sees the wrong confirmation
                // shake before it is cleared.
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}

                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        fragment.requireView().findViewById<PinView>(R.id.paymentSetupPinViewConfirmation).clearPin()
                        fragment.requireView().findViewById<PinView>(R.id.paymentSetupPinView).clearPin()
                        // The left-side animations reverse the earlier slide, so the switch back
                        // to child 0 moves the way the user came. After the switch, the first
                        // step's error label is shown.
                        fragment.requireView().findViewById<ViewSwitcher>(R.id.paymentSetupPinViewSwitcher).inAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_in_left)
                        fragment.requireView().findViewById<ViewSwitcher>(R.id.paymentSetupPinViewSwitcher).outAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_out_right)
                        fragment.requireView().findViewById<ViewSwitcher>(R.id.paymentSetupPinViewSwitcher).displayedChild = 0
                        fragment.requireView().findViewById<AppCompatTextView>(R.id.paymentSetupPinError).visibility = View.VISIBLE
                    }
                })
                fragment.requireView().findViewById<PinView>(R.id.paymentSetupPinViewConfirmation).startAnimation(animation)
            }
        }
    }
}
