/*
 * Hosts the payment setup navigation graph and sets the toolbar's left and right icons for each
 * destination. The flow's start reason, trigger, is read lazily from the launch intent;
 * createIntent is what writes it there. onCreate must set the navController field before any back
 * press or toolbar click reads it. When the flow ends, onFlowCompleted uses trigger to start the
 * follow-up screen and then finishes. Back presses and toolbar taps check the current destination,
 * and some destinations ignore them.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.app.ResourcesFlusher
import androidx.navigation.NavController

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.login_register.StartNavigator
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity
import com.cyvilio.native_tanktaler_android.view.pay.PayActivity
import com.cyvilio.native_tanktaler_android.view.profile.UserEditFragment
import com.cyvilio.native_tanktaler_android.view.tax_book.BuyTaxBookActivity
import com.cyvilio.ui_library.views.navbar.RydNavBar

import java.util.concurrent.TimeUnit

class PaymentSetupActivity : TankTalerActivity(), CompletableNavGraphFlow, UserEditFragment.NavigationDelegate {

    /**
     * Decoded once, on first access. If the intent has no extras, the trigger is ManualSetup.
     */
    val trigger: PaymentSetupTrigger by lazy {
        intent
                .extras
                ?.let { PaymentSetupTrigger.fromBundle(it) }
                ?: PaymentSetupTrigger.ManualSetup
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up in the activity window and caches the result, null included. Nothing here ever
     * clears the cache.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id]
        ?: this.findViewById<View>(id).also { viewCache!![id] = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_setup)

        (findCachedView(R.id. paymentSetupToolbar) as RydNavBar).apply {
            // Both buttons share one handler, so the right-hand close icon follows the same
            // per-destination rules as the back arrow.
            leftButtonOnClickListener  = View.OnClickListener { onToolbarBackClick() }
            rightButtonOnClickListener = View.OnClickListener { onToolbarBackClick() }
        }

        // Stored in the lateinit field below before the listener and the back handlers use it.
        val navController = ResourcesFlusher.C(this, R.id.navHostFragment)
        this.navController = navController

        // The graph starts with the user-edit arguments built from true.
        navController.setGraph(
          R.navigation.payment_method_nav_graph,
          UserEditFragment.createArguments(true)
        )

        this.navController.addOnDestinationChangedListener(NavController.OnDestinationChangedListener { _, destination, _ ->
            val triggerType = trigger.type
            when (destination.id) {
                // The PayPal steps show only a back arrow.
                R.id.enterPayPalCodeFragment,
                R.id.selectPaypalBalanceFragment  -> {
                    (findCachedView(R.id.paymentSetupToolbar) as RydNavBar). leftButtonIconResId  = R.drawable.ic_arrow_left_16dp
                    (findCachedView(R.id.paymentSetupToolbar) as RydNavBar).rightButtonIcon  = null
                }

                R.id.paymentSetupPaymentMethodAddedFragment -> {
                    // toolbar buttons depend on what started the setup
                    when (triggerType.ordinal) {
                        // The branch depends on enum ordinals, so reordering the enum behind
                        // trigger.type changes which icons each trigger gets. Ordinals not listed
                        // leave the icons as they were.
                        0, 2, 3 -> {
                            (findCachedView(R.id.paymentSetupToolbar) as RydNavBar).rightButtonIconResId  = R.drawable.ic_x_16dp
                            (findCachedView(R.id.paymentSetupToolbar) as RydNavBar). leftButtonIcon  = null
                        }
                        1, 4 -> {
                            (findCachedView(R.id.paymentSetupToolbar) as RydNavBar). leftButtonIconResId  = R.drawable.ic_arrow_left_16dp
                            (findCachedView(R.id.paymentSetupToolbar) as RydNavBar).rightButtonIcon  = null
                        }
                    }
                }

                else -> {
                    (findCachedView(R.id.paymentSetupToolbar) as RydNavBar). leftButtonIcon  = null
                    (findCachedView(R.id.paymentSetupToolbar) as RydNavBar).rightButtonIcon  = null
                }
            }

            // H0 runs on every destination change except the method-added screen.
            if (destination.id != R.id.paymentSetupPaymentMethodAddedFragment) {
                H0()
            }
        })
    }

    /**
     * Continues the graph after user editing with a literal destination id and no arguments.
     */
    override fun onUserEditCompleted() {
        navController.navigate(2131361884, null)
    }

    /**
     * Every branch ends in finish(). Under ManualSetup the activity just closes.
     */
    override fun onFlowCompleted() {
        when (trigger) {
            PaymentSetupTrigger.AppStartOnboarding -> StartNavigator.continueFrom(this)
            is PaymentSetupTrigger.PayForTaxBook -> {
                // Throws if this trigger gives no extras for the next screen.
                val bundle = trigger.nextScreenExtras()!!
                val intent = Intent(applicationContext, BuyTaxBookActivity::class.java)
                intent.replaceExtras(bundle)
                startActivity(intent)
            }
            is PaymentSetupTrigger.PayForFuel -> {
                val extras = trigger.nextScreenExtras()!!
                val intent = Intent(this, PayActivity::class.java)
                intent.replaceExtras(extras)
                startActivity(intent)
            }
            PaymentSetupTrigger.ManualSetup -> {}
        }
        finish()
    }

    override fun onBackPressed() {
        // Null when no destination is current, which falls to the else branch.
        val id: Int? = this.navController.currentDestination?.id

        when (id) {
            R.id.paymentSetupPaymentMethodAddedFragment -> returnToMain()

            // On these destinations the system back press is swallowed.
            R.id.userEditLegalTermslFragment,
            R.id.userEditLegalTermsCheckFragment,
            R.id.choosePaymentMethodFragment,
            R.id.payPalAuthenticationFlowStartFragment -> {}

            else -> j.c()
        }
    }

    override fun returnToMain() {
        // Only the trigger with ordinal 0 opens MainOverviewActivity. All others just finish and
        // reveal whatever is beneath.
        if (trigger.type.ordinal == 0) {
            startActivity(Intent(this, MainOverviewActivity::class.java))
        }
        this.finish()
    }

    /**
     * Unlike onBackPressed, this also ignores the card entry screen. For other destinations it
     * calls super.E0() only when navController.i() returns false.
     */
    private fun onToolbarBackClick() {
        val currentId: Int? = this.navController.currentDestination?.id

        when (currentId) {
            R.id.paymentSetupPaymentMethodAddedFragment -> returnToMain()

            R.id.userEditLegalTermsCheckFragment,
            R.id.choosePaymentMethodFragment,
            R.id.addCreditOrDebitCardPaymentMethodFragment,
            R.id.userEditLegalTermslFragment,
            R.id.payPalAuthenticationFlowStartFragment -> {}

            else -> {
                if (! this.navController.i()) {
                    super.E0()
                }
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Navigation">
    lateinit var navController: NavController
    // </editor-fold>

    companion object {
        /**
         * 2 seconds, so 2000.
         */
        val DELAY_MILLIS: Long = TimeUnit.SECONDS.toMillis(2)

        fun createIntent(
          context: Context,
          trigger: PaymentSetupTrigger
        ): Intent {
            return Intent(context, PaymentSetupActivity::class.java).apply {
                val extras = Bundle()
                // The trigger goes into a new bundle that replaces all extras, which is the form
                // the trigger property decodes.
                trigger.saveToBundle(extras)

                replaceExtras(extras)
            }
        }
    }
}
