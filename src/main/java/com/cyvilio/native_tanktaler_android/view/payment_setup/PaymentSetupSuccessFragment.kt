/*
 * Shows the success screen after a payment method is set up. It reads the method name from the
 * navigation arguments, plays the success animation, and fills and animates the title, message and
 * button. It then sends an add_payment_info analytics event and an Adjust event, and writes null
 * under the confirmation PIN key. The button either opens a further PayPal screen or completes the
 * host flow.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ResourcesFlusher
import androidx.fragment.app.Fragment
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.ryd.utils.RydLog
import kotlinx.android.synthetic.main.fragment_payment_setup_success_error.*
import lib.android.paypal.com.magnessdk.network.PayPalCertificate
import kotlin.LazyThreadSafetyMode

class PaymentSetupSuccessFragment : Fragment(R.layout.fragment_payment_setup_success_error) {

  // region INJECT_COMPONENTS
  private val paymentMethod: AccountFeaturePSPProviderMethodType by Util.createLazy {
    // Missing arguments fall back to the name UNKNOWN. valueOf throws IllegalArgumentException for
    // any name that matches no constant.
    val paymentMethodArgument = arguments?.let {
      PaymentSetupSuccessFragmentArgs.fromBundle(
        it
      ).paymentMethodName
    }
        ?: "UNKNOWN"
    return@createLazy AccountFeaturePSPProviderMethodType.valueOf(paymentMethodArgument)
  }

  private val analyticsTracker: AnalyticsTracker by Util.createLazyWithMode(LazyThreadSafetyMode.NONE) {
    return@createLazyWithMode PayPalCertificate.k(this).a.c().a(AnalyticsTracker::class, null, null)
  }
  // endregion INJECT_COMPONENTS

  // region LIFECYCLE
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // items
    paymentSetupSuccessErrorAnimation.run {
      setAnimation(R.raw.lottie_success_dark)
      speed = 2.0f
      e()
    }

    paymentSetupSuccessErrorTitle.run {
      setText(R.string.PAYMENTSETUP_METHOD_success_title)
      Util.animateView(this)
    }

    paymentSetupSuccessErrorMessage.run {
      setText(R.string.PAYMENTSETUP_METHOD_success_message)
      Util.animateView(this)
    }

    paymentSetupSuccessErrorButton.run {
      setText(R.string.GENERAL_btn_ok)
      Util.animateView(this)
    }

    // This runs on every view creation, so a recreated view logs the add_payment_info event again.
    analyticsTracker.let {
      val method = paymentMethod
      RydLog.log(it, "tracking ryd pay setup complete for payment method: $method")
      val params = Bundle()

      params.putString(
        "method",
        PlatformVersion.b(method)
      )

      it.analytics.logEvent("add_payment_info", params)
    }

    // Adjust tracking only for the production build
    if ("production" == "production") {
      // A failure is only logged, so the steps below still run.
      try {
        Adjust.getDefaultInstance().trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN"))
      } catch (e: Exception) {
        RydLog.logError("AdjustCallError", "Failed to track Adjust update payment method", e)
      }
    }

    // Writes null under the paymentConfirmationPin key each time the success view is created.
    Core.instance.storage.put("paymentConfirmationPin", null, false)

    // actions
    paymentSetupSuccessErrorButton.setOnClickListener {
      // PayPal goes on to one more success screen through the navigation action, with empty
      // arguments; every other method ends the flow through the host activity.
      when {
        paymentMethod == AccountFeaturePSPProviderMethodType.PAYPAL ->
          ResourcesFlusher.B(this@PaymentSetupSuccessFragment).f(
              R.id.action_paymentSetupSuccessFragment_to_paymentSetupPayPalSuccessFragment,
              Bundle()
          )

        else -> {
          // If the host activity is not a CompletableNavGraphFlow, the click does nothing.
          val flow = requireActivity() as? CompletableNavGraphFlow ?: return@setOnClickListener
          flow.complete()
        }
      }
    }
  }

  // endregion LIFECYCLE
}
