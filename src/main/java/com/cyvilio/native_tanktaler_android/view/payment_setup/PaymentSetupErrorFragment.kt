/*
 * Shows the payment setup error screen. The error animation plays at double speed and an OK button
 * fades in. Title, message and button text come from the navigation arguments, and each one is
 * applied only when it is present and not blank. Tapping the button calls j() on the object that
 * ResourcesFlusher.B returns for this fragment. View lookups use a cache that onDestroyView
 * empties so each new view is searched afresh.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.app.ResourcesFlusher
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.functions.Util

class PaymentSetupErrorFragment : Fragment(R.layout.fragment_payment_setup_success_error) {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A miss searches the current view and stores the result. With no view, it returns null
     * uncached.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id]
                ?: (view ?: return null).findViewById<View>(id).also { viewCache!![id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //region Animation
        val animation: LottieAnimationView = (findCachedView(R.id.         paymentSetupSuccessErrorAnimation) as LottieAnimationView)
        // The same animation view is read once more from the cache to set its speed.
        animation. setAnimation              (R.raw. lottie_error_dark)
        (findCachedView(R.id.paymentSetupSuccessErrorAnimation) as LottieAnimationView). speed  = 2F
        animation.e()
        //endregion

        //region Button
        (findCachedView(R.id.paymentSetupSuccessErrorButton) as MaterialButton).setText(R.string.GENERAL_btn_ok)
        // The button fades in whether or not any arguments exist.
        Util.fadeIn(findCachedView(R.id.paymentSetupSuccessErrorButton) as MaterialButton)
        //endregion

        arguments?.let { bundle ->
            val args = PaymentSetupErrorFragmentArgs.fromBundle(bundle)
            // A null or blank title leaves the layout's own text and skips the fade-in. The
            // message below follows the same rule.
            args.errorTitle
                          ?.takeIf    { it.isNotBlank() }
                          ?.let {
                              (findCachedView(R.id.paymentSetupSuccessErrorTitle) as AppCompatTextView).text = it
                              Util.fadeIn(findCachedView(R.id.paymentSetupSuccessErrorTitle) as AppCompatTextView)
                          }
            args.errorMessage
                          ?.takeIf    { it.isNotBlank() }
                          ?.let {
                              (findCachedView(R.id.paymentSetupSuccessErrorMessage) as AppCompatTextView).text = it
                              Util.fadeIn(findCachedView(R.id.paymentSetupSuccessErrorMessage) as AppCompatTextView)
                          }
            // Only the text changes, since the button was already faded in above.
            args.errorButton
                          ?.takeIf    { it.isNotBlank() }
                          ?.let { (findCachedView(R.id.paymentSetupSuccessErrorButton) as MaterialButton).text = it }
        }

        (findCachedView(R.id.paymentSetupSuccessErrorButton) as MaterialButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ResourcesFlusher.B(this@PaymentSetupErrorFragment).j()
            }
        })
    }
}
