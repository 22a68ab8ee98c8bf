/*
 * Shows a spinner screen while a payment setup is finished, then navigates to a success or error
 * destination. onViewCreated reads the payment method and success URL from the arguments, picks an
 * icon, records a start time and starts a FinishPaymentSetupJob that reports back through the
 * listener callbacks. Both callbacks go through navigateWithThrottledSpeed, which launches on a
 * main-thread scope and delays navigation until a minimum time has passed since the start.
 * onDestroyView cancels the job, drops its listener and cancels pending coroutines, so no result
 * navigates after the view is gone.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ResourcesFlusher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.psp.FinishPaymentSetupJob
import com.cyvilio.native_tanktaler_android.core.psp.FinishPaymentSetupListener
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class PaymentSetupFinishingFragment : Fragment(R.layout.fragment_payment_setup_progress), FinishPaymentSetupListener  {

  /**
   * With no arguments the name falls back to UNKNOWN. valueOf throws IllegalArgumentException for
   * any name that is not an enum constant, e.g. "PAYPAL" maps to PAYPAL but "paypal" throws.
   */
  private val paymentMethod: AccountFeaturePSPProviderMethodType by lazy {
    val paymentMethodString = arguments?.let {
      PaymentSetupFinishingFragmentArgs.fromBundle(it).paymentMethodName
    } ?: AccountFeaturePSPProviderMethodType.UNKNOWN.name
    AccountFeaturePSPProviderMethodType.valueOf(paymentMethodString)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<AppCompatTextView>(R.id.paymentSetupProgressTitle).apply {
      setText(R.string.PAYMENTSETUP_METHOD_payment_finishing_setup)
    }

    requireView().findViewById<LottieAnimationView>(R.id.paymentSetupProgressAnimation).apply {
      setAnimation(R.raw.lottie_spinner)
      repeatCount = LottieDrawable.INFINITE
      playAnimation()
    }

    // Without arguments no job starts and nothing navigates, so the spinner keeps running.
    arguments?.let {
      val paymentMethod = paymentMethod
      
      // Only SEPA, CREDITCARD and PAYPAL set and show an icon; every other method leaves the icon
      // view as the layout defines it.
      when (paymentMethod) {
        AccountFeaturePSPProviderMethodType.SEPA -> {
          requireView().apply {
            findViewById<AppCompatImageView>(R.id.paymentSetupProgressIcon).apply {
              setImageResource(R.drawable.ic_sepa_spinner_icon)
              visibility = View.VISIBLE
            }
          }
        }
        
        AccountFeaturePSPProviderMethodType.CREDITCARD -> {
          requireView().apply {
            findViewById<AppCompatImageView>(R.id.paymentSetupProgressIcon).apply {
              setImageResource(R.drawable.ic_credit_card_spinner_icon)
              visibility = View.VISIBLE
            }
          }
        }
        
        AccountFeaturePSPProviderMethodType.PAYPAL -> {
          requireView().apply {
            findViewById<AppCompatImageView>(R.id.paymentSetupProgressIcon).apply {
              setImageResource(R.drawable.ic_paypal_spinner_icon)
              visibility = View.VISIBLE
            }
          }
        }
        
        else -> {
          
        }
      }


      // The start time is reset here, so the navigation delay is measured from the job's start
      // rather than from fragment construction.
      startTimeMillis = System.currentTimeMillis()
      val successURL = PaymentSetupFinishingFragmentArgs.fromBundle(it).successUrl
      val coreAccount: CoreModuleAccount = Core.instance.account
      // The listener is held only weakly, so the job does not keep a destroyed fragment alive.
      finishPaymentSetupJob = FinishPaymentSetupJob(successURL, Core.instance, coreAccount, WeakReference(this))
      // The job was just created, so both checks hold here; executed is set before the request is
      // sent so it cannot be sent twice.
      check(!finishPaymentSetupJob.executed) { "Cannot execute same FinishPaymentSetupJob more than once!" }
      check(!finishPaymentSetupJob.cancelled) { "Cannot execute a cancelled FinishPaymentSetupJob!" }
      finishPaymentSetupJob.executed = true
      finishPaymentSetupJob.core.execute(finishPaymentSetupJob.request)
    }
  }

  override fun handleFinishPaymentSetupSuccess() {
    navigateWithThrottledSpeed {
      val bundle = Bundle()
      // Forwards the method name so the success destination gets the same method that was set up.
      bundle.putString("paymentMethodName", paymentMethod.name)
      ResourcesFlusher.B(this).navigate(R.id.progressToAddPaymentSuccess, bundle)
    }
  }

  override fun handleFinishPaymentSetupFailed() {
    navigateWithThrottledSpeed {
      // Strings are resolved here, while the fragment is still attached, and passed under three
      // fixed keys.
      val errorTitle = this@PaymentSetupFinishingFragment.getString(R.string.PAYMENTSETUP_METHOD_error_completion_title)
      val errorMessage = this@PaymentSetupFinishingFragment.getString(R.string.PAYMENTSETUP_METHOD_error_completion_message)
      val errorBackButton = this@PaymentSetupFinishingFragment.getString(R.string.GENERAL_btn_back)

      val bundle = Bundle()
      bundle.putString("errorTitle", errorTitle)
      bundle.putString("errorMessage", errorMessage)
      bundle.putString("errorButton", errorBackButton)

      ResourcesFlusher.B(this@PaymentSetupFinishingFragment).navigate(R.id.progressToError, bundle)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The job exists only if onViewCreated had arguments, hence the initialization check.
    if (::finishPaymentSetupJob.isInitialized) {
      // Marks the job cancelled, cancels its request, removes its pending runnable and clears the
      // listener, so no result reaches this fragment afterwards.
      finishPaymentSetupJob.cancelled = true
      finishPaymentSetupJob.request.cancel()
      finishPaymentSetupJob.handler.removeCallbacks(finishPaymentSetupJob.runnable)
      finishPaymentSetupJob.listenerReference = null
    }
    // Only children are cancelled, so the scope's job stays active and a recreated view can still
    // launch into it.
    job.cancelChildren()
  }

  // Navigates no earlier than PaymentSetupActivity.DELAY_MILLIS after the start time, and only while the scope is active
  private fun navigateWithThrottledSpeed(
    navigateAction: () -> Unit
  ) {
    scope.launch {
      // If DELAY_MILLIS were 2000 and the reply came 500 ms after the start, timeToWait is 1500;
      // at 2500 ms it is negative and navigation happens at once.
      val timeToWait = PaymentSetupActivity.DELAY_MILLIS - (System.currentTimeMillis() - startTimeMillis)
      if (timeToWait > 0) delay(timeToWait)

      // onDestroyView cancels the scope's children, so a reply arriving after the view is gone never navigates.
      if (isActive) navigateAction()
    }
  }

  private lateinit var finishPaymentSetupJob: FinishPaymentSetupJob

  private var startTimeMillis: Long = System.currentTimeMillis()

  private val job: CompletableJob = Job()

  /**
   * Runs on the main dispatcher so navigation happens on the UI thread; uncaught exceptions are
   * logged instead of crashing.
   */
  private val scope = CoroutineScope(Dispatchers.Main + job + CoroutineExceptionHandler { _, exception ->
    RydLog.logError(this, "Unhandled coroutine exception: ${exception.message}")
  })
}
