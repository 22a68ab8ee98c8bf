/*
 * Runs the payment-setup tutorial and routes the user onward once it ends. The trigger that
 * started it is decoded lazily from the intent extras that createIntent writes. onCreate shows the
 * tutorial pager for onboarding and fuel triggers and cancels at once for all others. complete
 * starts PSPSetupActivity. A result with request code 192 opens the main activity or the fuel
 * launcher, depending on the trigger, before the activity finishes. Back presses and onCancel
 * share one path: it opens MainActivity only for onboarding and then finishes.
 */
package com.cyvilio.native_tanktaler_android.view.tutorial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.StartNavigator
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTriggerType
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.native_tanktaler_android.view.main.MainActivity

class TutorialActivity : AppCompatActivity(), CompletableNavGraphFlow {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 192 is handled. Other request codes, and result codes other than
        // RESULT_OK and RESULT_CANCELED, leave the activity open.
        when (requestCode) {
            192 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // Matches on the trigger object. Onboarding opens the main activity through
                    // StartNavigator, PayForFuel starts the TorriLor intent built from its bundle,
                    // and every other trigger does nothing before finish.
                    when (triggerLazy.value) {
                        PaymentSetupTrigger.AppStartOnboarding -> {
                            StartNavigator.openMainActivity(this)
                        }
                        is PaymentSetupTrigger.PayForFuel -> {
                            // With a null bundle no activity is started, yet finish still runs.
                            triggerLazy.value.bundle()?.let { torriLorBundle ->
                                val intent = TorriLorLauncher.createIntent(this, torriLorBundle)
                                startActivity(intent)
                            }
                        }
                        PaymentSetupTrigger.ManualSetup -> { /* no-op */ }
                        else -> { /* no-op */ }
                    }
                    finish()
                }
                Activity.RESULT_CANCELED -> {
                    // Matches on the type. Only onboarding opens MainActivity; all other types
                    // just finish.
                    when (triggerLazy.value.type) {
                        PaymentSetupTriggerType.APP_START_ONBOARDING -> {
                            startActivity(Intent(this, MainActivity::class.java))
                        }
                        PaymentSetupTriggerType.PAY_FOR_TAX_BOOK -> {}
                        PaymentSetupTriggerType.PAY_FOR_FUEL,
                        PaymentSetupTriggerType.MANUAL_SETUP,
                        PaymentSetupTriggerType.MANUAL_FUEL_SETUP -> {}

                    }
                    finish()
                }
            }
        }
    }

    override fun onCancel() {
        // Shared by back presses and by onCreate for triggers that have no tutorial. Onboarding
        // still lands in MainActivity, and every other type just closes.
        when (triggerLazy.value.type) {
            PaymentSetupTriggerType.APP_START_ONBOARDING -> startActivity(Intent(this, MainActivity::class.java))
            PaymentSetupTriggerType.PAY_FOR_FUEL -> { /* no-op */ }
            PaymentSetupTriggerType.PAY_FOR_TAX_BOOK -> { /* no-op */ }
            PaymentSetupTriggerType.MANUAL_FUEL_SETUP -> { /* no-op */ }
            PaymentSetupTriggerType.MANUAL_SETUP -> { /* no-op */ }
        }
        finish()
    }

    /**
     * Decoded once, on first read, which happens in onCreate, after the intent is available.
     */
    private val triggerLazy = lazy {
        val extras = intent.extras
        if (extras != null) {
            // The ordinal is mapped by hand and must follow the declaration order of
            // PaymentSetupTriggerType, because createIntent writes trigger.type.ordinal. A missing
            // key gives 4, which is MANUAL_SETUP. An unknown ordinal throws
            // IllegalArgumentException.
            val type = when (val typeOrdinal = extras.getInt("PaymentSetupTriggerTRIGGER_TYPE", 4)) {
                0 -> PaymentSetupTriggerType.APP_START_ONBOARDING
                1 -> PaymentSetupTriggerType.PAY_FOR_TAX_BOOK
                2 -> PaymentSetupTriggerType.PAY_FOR_FUEL
                3 -> PaymentSetupTriggerType.MANUAL_FUEL_SETUP
                4 -> PaymentSetupTriggerType.MANUAL_SETUP
                else -> throw IllegalArgumentException("$typeOrdinal does not match any of the enum values")
            }
            // The nested bundle may be null and only PayForFuel uses it.
            val bundle = extras.getBundle("PaymentSetupTriggerEXTRAS")
            when (type) {
                PaymentSetupTriggerType.APP_START_ONBOARDING -> PaymentSetupTrigger.AppStartOnboarding
                PaymentSetupTriggerType.PAY_FOR_TAX_BOOK -> PaymentSetupTrigger.PayForTaxBook
                PaymentSetupTriggerType.PAY_FOR_FUEL -> PaymentSetupTrigger.PayForFuel(bundle)
                PaymentSetupTriggerType.MANUAL_FUEL_SETUP -> PaymentSetupTrigger.ManualFuelSetup
                PaymentSetupTriggerType.MANUAL_SETUP -> PaymentSetupTrigger.ManualSetup
            }
        } else {
            // An intent with no extras at all counts as manual setup, which onCreate then cancels.
            PaymentSetupTrigger.ManualSetup
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial)

        // PAY_FOR_TAX_BOOK and MANUAL_SETUP fall through to onCancel, which finishes before any
        // fragment is shown.
        when (triggerLazy.value.type) {
            PaymentSetupTriggerType.APP_START_ONBOARDING -> showTutorialPager(false)
            PaymentSetupTriggerType.PAY_FOR_FUEL,
            PaymentSetupTriggerType.MANUAL_FUEL_SETUP -> showTutorialPager(true)
            else -> onCancel()
        }
    }

    private fun showTutorialPager(showBackBtn: Boolean) {
        // Replaces any fragment in tutorialContainer. commit only schedules the transaction, so
        // the pager appears once the main thread runs it.
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.tutorialContainer, TutorialPagerFragment().apply {
                arguments = bundleOf(
                    "can_navigate_back" to showBackBtn,
                    "proceed_button_text_res_id" to R.string.TUTORIAL_button_register
                )
            }, "TutorialFragment")
            commit()
        }
    }

    /**
     * Called by the tutorial flow on completion; this activity does not finish here.
     */
    override fun complete() {
        PSPSetupActivity.start(this)
    }

    /**
     * Back always goes through onCancel, so the default back behaviour never runs.
     */
    override fun onBackPressed() {
        onCancel()
    }

    companion object {
        /**
         * Writes the same two keys that triggerLazy reads. replaceExtras discards any extras
         * already on the intent.
         */
        fun createIntent(context: Context, trigger: PaymentSetupTrigger): Intent {
            return Intent(context, TutorialActivity::class.java).apply {
                replaceExtras(Bundle().apply {
                    putInt("PaymentSetupTriggerTRIGGER_TYPE", trigger.type.ordinal)
                    putBundle("PaymentSetupTriggerEXTRAS", trigger.bundle())
                })
            }
        }
    }
}
