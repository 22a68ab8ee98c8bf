package com.cyvilio.native_tanktaler_android.view.login_register

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingActivity
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity
import com.cyvilio.native_tanktaler_android.view.payment_setup.PaymentSetupActivity
import com.cyvilio.native_tanktaler_android.view.payment_setup.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.view.tax_book.BuyTaxBookActivity

object StartNavigator
{
    fun startTaxBookPurchase(activity: Activity, thingId: String?)
    {
        // The PSP account feature must be present and of this type, or the hard cast throws.
        val psp = TorriLorSubscriptionProxy(Core.instance.storage, Core.instance.account.getFeature(AccountFeatureType.PSP) as AccountFeaturePSP)
        // Purchase if payment is set up, otherwise payment setup carrying the thing id. If neither
        // is possible, or thingId is null, nothing starts.
        if (psp.isPaymentSetUp())
        {
            if (thingId != null)
                activity.startActivity(BuyTaxBookActivity.createIntent(activity, Bundle().also { it.putString("thingId", thingId) }))
        }
        else if (psp.canSetUpPayment())
        {
            if (thingId != null)
                activity.startActivity(
                    PaymentSetupActivity.createIntent(
                        activity,
                        PaymentSetupTrigger.PayForTaxBook(
                            Bundle().also {
                                it.putString("thingId", thingId)
                            }
                        )
                    )
                )
        }
    }

    fun startDonglePairing(activity: Activity, initialThingId: String?, wasSSOLoggedIn: Boolean)
    {
        val intent = DonglePairingActivity.createIntent(activity, initialThingId, wasSSOLoggedIn)
        // clear the back stack above the target and finish the login flow
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        // This finishes after starting the target, so the calling activity is not left on the back
        // stack.
        activity.finish()
    }

    fun startMainOverview(activity: Activity)
    {
        activity.startActivity(
            Intent(
                activity,
                MainOverviewActivity::class.java
            ).also { intent ->
                // clear the back stack above the target
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        )
        activity.finish()
    }
}
