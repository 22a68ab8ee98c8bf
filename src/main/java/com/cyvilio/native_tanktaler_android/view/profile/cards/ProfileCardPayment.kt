/*
 * Shows the user's payment-provider state on a profile card. updatePaymentState builds a
 * subscription proxy from core storage and the account's PSP feature, then chooses one of three
 * layouts from the subscription status: active, suspended, or no method at all. bindPaymentPayload
 * fills four label/value rows from the payload. initViews wires the support link and the click
 * listeners, which route to the delegate. All view lookups go through a per-card id cache.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPPayload
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView
import com.cyvilio.ryd.utils.RydLog

class ProfileCardPayment
@JvmOverloads
constructor(context: Context, attrs: AttributeSet)
    : BasicInfoCardView(context, attrs), ProfileCardLifecycle {

    // One instance is created per clickable view, and each dispatches on the clicked view's id.
    class ClickListener(private val paymentCard: ProfileCardPayment) : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                // The suspended overlay takes taps so they do not reach the content beneath it;
                // they are only logged.
                R.id.profileCardPaymentOverlaySuspended ->
                    logSoakedTap(paymentCard)

                // The change, setup and suspended buttons all lead to the same edit callback.
                R.id.profileCardPaymentDataChangeButton,
                R.id.profileCardPaymentSetupButton,
                R.id.profileCardPaymentSuspendedButton ->
                    invokeDelegateEdit(paymentCard)
            }
        }

        companion object {

            private fun logSoakedTap(card: ProfileCardPayment) {
                RydLog.logVerbose(card, "Tap soaked up.")
            }

            private fun invokeDelegateEdit(card: ProfileCardPayment) {
                // With no delegate set, the tap does nothing.
                card.delegate?.onPaymentEdit()
            }
        }
    }

    interface Delegate {

        fun onSupportLinkClick()

        fun onPaymentEdit()
    }

    // Receives support-link and edit callbacks; null means those taps are ignored.
    var delegate: Delegate? = null

    // The getter creates the map on first access, so the `!!` in findCachedView cannot fail.
    private var viewCache: HashMap<Int, View?>? = null
        get() = field ?: HashMap<Int, View?>()
            .also { field = it }

    // Resolved on first use, which has to be after inflation. These are the four label/value pairs
    // whose visibility is switched together by status.
    private val normalContentViews: List<View> by lazy {
        listOf(
            findCachedView<AppCompatTextView>(R.id.profileCardPaymentOwnerLabel),
            findCachedView<AppCompatTextView>(R.id.profileCardPaymentOwnerData),

            findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodLabel),
            findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodData),

            findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodValidityLabel),
            findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodValidityData),

            findCachedView<AppCompatTextView>(R.id.profileCardPaymentDetailsLabel),
            findCachedView<AppCompatTextView>(R.id.profileCardPaymentDetailsData)
        )
    }

    // Empties the info text that initViews linkified.
    override fun reset() {
        findCachedView<AppCompatTextView>(R.id.profileCardPaymentInfo).text = ""
    }

    // Each listener gets its own ClickListener, and all of them call back into this card.
    override fun initViews() {
        Util.linkify(
            findCachedView<AppCompatTextView>(R.id.profileCardPaymentInfo),
            resources.getString(R.string.PROFILE_text_payment_info_support_link),
            Runnable { delegate?.onSupportLinkClick() }
        )

        findCachedView<LinearLayout>(R.id.profileCardPaymentOverlaySuspended)
            .setOnClickListener(ClickListener(this))

        findCachedView<AppCompatButton>(R.id.profileCardPaymentDataChangeButton).also { button ->
            button.setOnClickListener(ClickListener(this))
        }

        findCachedView<AppCompatButton>(R.id.profileCardPaymentSetupButton).also { button ->
            button.setOnClickListener(ClickListener(this))
        }

        findCachedView<AppCompatButton>(R.id.profileCardPaymentSuspendedButton).also { button ->
            button.setOnClickListener(ClickListener(this))
        }
    }

    // Receiver is the label, valueView shows the value; both are hidden when there is no value
    private fun TextView.valueUpdate(valueView: TextView, value: String?) {
        if (value.isNullOrBlank()) {
            this.visibility = View.GONE
            valueView.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            valueView.visibility = View.VISIBLE
            valueView.text = value
        }
    }

    // A null payload makes every value null, so all four rows are hidden.
    private fun bindPaymentPayload(payload: AccountFeaturePSPPayload?) {

        findCachedView<AppCompatTextView>(R.id.profileCardPaymentOwnerLabel)
            .valueUpdate(
                findCachedView<AppCompatTextView>(R.id.profileCardPaymentOwnerData),
                payload?.holdersName
            )

        findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodLabel)
            .valueUpdate(
                findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodData),
                payload?.cardBrand
            )

        // Expiry is expected as four characters, for example "0725", which is shown as "07/25".
        // Any other non-blank length shows "?", and a blank or null value hides the row.
        findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodValidityLabel)
            .valueUpdate(
                findCachedView<AppCompatTextView>(R.id.profileCardPaymentMethodValidityData),
                payload?.expiryDate.takeUnless { it.isNullOrBlank() }?.let { data ->
                    if (data.length == 4)
                        data.substring(0, 2) + '/' + data.substring(2)
                    else
                        "?"
                }
            )

        findCachedView<AppCompatTextView>(R.id.profileCardPaymentDetailsLabel)
            .valueUpdate(
                findCachedView<AppCompatTextView>(R.id.profileCardPaymentDetailsData),
                payload?.cardNumber
            )
    }

    // Can be called at any time. It re-reads the current PSP state on each call and rebuilds the
    // proxy.
    fun updatePaymentState() {
        // findCachedView with a nullable type returns null when the view is absent. getOrPut does
        // not keep null values, so the lookup is retried on every call until the view exists.
        if (findCachedView<LinearLayout?>(R.id.profileCardPaymentOverlaySuspended) == null) {
            RydLog.logInfo(this, "Not yet inflated, or already cleaned up. Update aborted.")
            return
        }
        val core = Core.instance
        // The PSP feature may be missing; the cast to a nullable type then passes null to the
        // proxy.
        val subscriptionProxy = TorriLorSubscriptionProxy(core.storage(),
            core.account.getFeature(AccountFeatureType.PSP) as AccountFeaturePSP?)

        if (subscriptionProxy.isEnabled()) {
            val pspMethod = subscriptionProxy.getPaymentProviderMethod()

            findCachedView<ConstraintLayout>(R.id.profileCardPaymentNormalContent)
                .visibility = View.VISIBLE

            val subscriptionStatus = pspMethod?.method?.subscriptionStatus

            // Status ordinal 0 is an active subscription, ordinal 1 a suspended one
            when (subscriptionStatus?.ordinal) {

                // Suspended: the data rows stay visible under the overlay, and the setup and
                // change buttons are hidden. The suspended button's visibility is not changed
                // here.
                1 -> {
                    normalContentViews.forEach { it.visibility = View.VISIBLE }
                    // A non-null status was reached through safe calls on pspMethod and method, so
                    // neither `!!` can throw in this branch.
                    bindPaymentPayload(pspMethod!!.method!!.payload)

                    findCachedView<LinearLayout>(R.id.profileCardPaymentOverlaySuspended)
                        .visibility = View.VISIBLE

                    findCachedView<AppCompatButton>(R.id.profileCardPaymentSetupButton)
                        .visibility = View.GONE

                    findCachedView<AppCompatButton>(R.id.profileCardPaymentDataChangeButton)
                        .visibility = View.GONE
                }

                // Active: the data rows and the change button are shown, and the overlay and setup
                // button are hidden.
                0 -> {
                    normalContentViews.forEach { it.visibility = View.VISIBLE }
                    bindPaymentPayload(pspMethod!!.method!!.payload)

                    findCachedView<LinearLayout>(R.id.profileCardPaymentOverlaySuspended)
                        .visibility = View.GONE

                    findCachedView<AppCompatButton>(R.id.profileCardPaymentSetupButton)
                        .visibility = View.GONE

                    findCachedView<AppCompatButton>(R.id.profileCardPaymentDataChangeButton)
                        .visibility = View.VISIBLE
                }

                else -> {
                    // Reached for a null status, meaning no method or no subscription, and for any
                    // other ordinal. Only the setup button is offered.
                    normalContentViews.forEach { it.visibility = View.GONE }
                    findCachedView<LinearLayout>(R.id.profileCardPaymentOverlaySuspended)
                        .visibility = View.GONE

                    findCachedView<AppCompatButton>(R.id.profileCardPaymentSetupButton)
                        .visibility = View.VISIBLE

                    findCachedView<AppCompatButton>(R.id.profileCardPaymentDataChangeButton)
                        .visibility = View.GONE
                }
            }
        } else {
            // Provider disabled: content and overlay are hidden, and the setup and change buttons
            // keep whatever visibility they had before.
            findCachedView<ConstraintLayout>(R.id.profileCardPaymentNormalContent)
                .visibility = View.GONE

            findCachedView<LinearLayout>(R.id.profileCardPaymentOverlaySuspended)
                .visibility = View.GONE
        }
    }

    override fun onPause() {
    }

    // The cast is unchecked. A nullable T lets updatePaymentState test for a missing view.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findCachedView(viewId: Int): T = viewCache!!
        .getOrPut(viewId, { findViewById<View>(viewId) }) as T
}
