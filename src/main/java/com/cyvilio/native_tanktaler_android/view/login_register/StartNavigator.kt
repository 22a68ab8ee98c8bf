/*
 * Starts the screens that come after login or onboarding. Tax book purchase picks its target from
 * the payment subscription state. Dongle pairing and the main overview start their target with
 * FLAG_ACTIVITY_CLEAR_TOP and finish the calling activity.
 */
package com.cyvilio.native_tanktaler_android.view.login_register

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingActivity
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingTrigger
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.view.tax_book.BuyTaxBookActivity

object StartNavigator
{
    // Lets Java callers use this as a static method on StartNavigator.
    @JvmStatic
    fun startTaxBookPurchase(activity: Activity, thingId: String?)
    {
        // Builds a subscription proxy from storage and the account's PSP feature, and its two
        // checks below decide the route.
        val psp = TorriLorSubscriptionProxy(Core.instance.storage, Core.instance.account.getAccountFeature<AccountFeaturePSP>(AccountFeatureType.PSP) as AccountFeaturePSP)
        // With an active subscription the purchase screen opens, with the thing id passed in the
        // extras under thingId. Otherwise payment setup opens if payment is available. If neither
        // holds, nothing starts.
        if (psp.hasActiveSubscription())
        {
            // Without a thing id, neither branch starts anything.
            if (thingId != null)
                activity.startActivity(BuyTaxBookActivity.createIntent(activity, Bundle().also { it.putString("thingId", thingId) }))
        }
        else if (psp.isPaymentAvailable())
        {
            if (thingId != null)
                // the live payment setup (the older one carried the thing id on to the purchase)
                activity.startActivity(Intent(activity, PSPSetupActivity::class.java))
        }
    }

    fun startDonglePairing(activity: Activity, initialThingId: String?, wasSSOLoggedIn: Boolean)
    {
        // A thing id gives the ProfilePairDongle trigger for that thing, while null gives the
        // app-start onboarding trigger.
        val intent = DonglePairingActivity.createIntent(activity, initialThingId?.let { DonglePairingTrigger.ProfilePairDongle(it) } ?: DonglePairingTrigger.AppStartOnboarding)
        // clear the back stack above the target and finish the login flow
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.finish()
    }

    fun startMainOverview(activity: Activity)
    {
        activity.startActivity(
            Intent(
                activity,
                MainActivity::class.java
            ).also { intent ->
                // clear the back stack above the target
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        )
        // The caller is finished too, so going back from the main screen does not return to it.
        activity.finish()
    }
}
