package com.cyvilio.native_tanktaler_android.view.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.ForcePremiumPurchaseState
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.native_tanktaler_android.databinding.FragmentDialogPurchaseBinding
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.viewBinding
import listeners.PanelButtonClickListener

/**
 * Dialog asking for a premium subscription for the car selected when its view is created; it
 * refreshes whenever a car thing changes.
 */
class PurchaseDialog : DialogFragment(R.layout.fragment_dialog_purchase), ICarThingListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        e1()
    }

    override fun onResume() {
        super.onResume()
        // Registered only between resume and pause, so refresh never runs on a paused dialog.
        core.carThingListeners.register(this)
        // Marking the car as shown here makes shouldShowDialog skip an ALLOW_SKIP request for it
        // afterwards.
        shownThingIds.add(thingId)
        refresh()
        val savedThingId = thingId
        val preferences =
            UIStorage.fromContext(requireContext())
        // A set flag means activation was started for this car: reload the car, then clear the
        // flag. A missing flag reads as false.
        if (preferences.sharedPreferences.getBoolean("subActStarted_" + savedThingId, false)) {
            if (savedThingId != null) {
                core.things.loadThing(object : LoadCarThingListener {
                    override fun onCarThingLoaded(
                        thing: CarThing,
                        thingId: String
                    ) {
                        val feature =
                            thing.featuresAspect().premiumSubscriptionFeature()
                        if (feature != null) {
                            RydLog.logInfo(
                                TAG,
                                "Poll succeeded. Subscription now enabled: " + feature.isEnabled + ", expired: " + feature.isExpired
                            )
                        } else {
                            RydLog.logInfo(TAG, "Poll succeeded")
                        }
                        val preferences =
                            UIStorage.fromContext(
                                requireContext()
                            )
                        // Uses the callback's thingId, which shadows the field, so the flag
                        // cleared is the loaded car's.
                        preferences.putBoolean(
                            "subActStarted_" + thingId,
                            false
                        )
                        // With the flag cleared, refresh hides the loading indicator and shows the
                        // content again.
                        refresh()
                    }

                    // The flag stays set, so the loading indicator remains and the reload repeats
                    // on the next resume.
                    override fun onLoadFailed() {
                        RydLog.logError(TAG, "Poll failed")
                    }
                }, savedThingId)
            }
        }
    }

    override fun onPause() {
        core.carThingListeners.unregister(this)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fixed to the car selected now; a later selection change does not retarget this dialog.
        thingId = core.things.currentCarId
        val binding = binding
        binding.purchaseDialogActivateButton.setOnClickListener(PanelButtonClickListener(this, 0))
        binding.purchaseDialogLaterButton.setOnClickListener(PanelButtonClickListener(this, 1))
        binding.purchaseDialogSwitchCarButton.setOnClickListener(PanelButtonClickListener(this, 2))
        binding.purchaseDialogLogoutButton.setOnClickListener(PanelButtonClickListener(this, 3))
    }

    private fun refresh() {
        val thing = core.things.getThing(thingId)

        // No car means nothing to show.
        if (thing == null) {
            RydLog.logInfo(
                TAG,
                "CarThing is null. Dismissing dialog immediately."
            )
            a1(false, false)
            return
        }

        binding.purchaseDialogTitle.text = thing.nickName

        val feature = thing.featuresAspect().premiumSubscriptionFeature()
        // The dialog is only kept for ALLOW_SKIP or FORCE_PURCHASE.
        if (feature == null || feature.forcePremiumPurchaseState == ForcePremiumPurchaseState.NO_REQUEST) {
            RydLog.logInfo(
                TAG,
                "CarThingFeaturePremiumSubscription is null or Dialog state is 'noPurchaseRequest' :) Dismissing dialog immediately."
            )
            a1(false, false)
            return
        }

        // An expiry date means a subscription existed before: prolong text, expiry description and
        // visible title.
        val previouslyActivated = feature.expiryDate != null
        val isAllowSkip = feature.forcePremiumPurchaseState === ForcePremiumPurchaseState.ALLOW_SKIP
        // Switching cars is offered only when there is more than one car.
        val multipleCars = core.getCars().size > 1

        d1(isAllowSkip)

        run {
            // Apply texts and visibilities

            val binding = binding
            binding.purchaseDialogActivateButton.text = if (previouslyActivated) {
                getString(R.string.HOME_dialog_btn_prolong_subscription)
            } else {
                getString(R.string.HOME_dialog_btn_activate_subscription)
            }

            binding.purchaseDialogLaterButton.visibility = if (isAllowSkip) View.VISIBLE else View.GONE
            binding.purchaseDialogSwitchCarButton.visibility = if (multipleCars) View.VISIBLE else View.GONE

            if (previouslyActivated) {
                // A missing first name becomes an empty string in the text.
                val firstName = core.userModule.currentUser?.firstName ?: ""
                val date = DateFormatUtils.getLongDateString(feature.expiryDate)
                binding.purchaseDialogDescription.text = getString(
                    if (feature.isExpired) R.string.HOME_dialog_subscription_expired else R.string.HOME_dialog_subscription_will_expire,
                    firstName,
                    date
                )
                binding.purchaseDialogTitle.visibility = View.VISIBLE
            } else {
                binding.purchaseDialogDescription.text =
                    getString(R.string.HOME_dialog_initial_subscription_required)
                binding.purchaseDialogTitle.visibility = View.GONE
            }
        }

        val preferences = UIStorage.fromContext(requireContext())
        // While activation is pending, only the loading indicator is visible.
        if (preferences.sharedPreferences.getBoolean("subActStarted_" + thingId, false)) {
            binding.purchaseDialogLoadingIndicator.visibility = View.VISIBLE
            binding.purchaseDialogContent.visibility = View.GONE
        } else {
            binding.purchaseDialogLoadingIndicator.visibility = View.GONE
            binding.purchaseDialogContent.visibility = View.VISIBLE
        }
    }

    override fun onCarThingChanged() {
        refresh()
    }

    private var thingId: String? = null

    private val core: Core = Core.instance

    companion object {
        private const val TAG = "PurchaseDialog"

        // Things the dialog was already shown for; a skippable dialog is not shown again for them
        var shownThingIds = LinkedHashSet<String?>()
        /**
         * Rules: no selected car or no feature gives false; NO_REQUEST gives false; ALLOW_SKIP
         * gives true only if not yet shown for the car; FORCE_PURCHASE always gives true.
         */
        fun shouldShowDialog(): Boolean {
            val thing: CarThing? = Core.instance.things.currentCar

            if (thing == null) {
                RydLog.logWarning(
                    TAG,
                    "No current car! Logged out? Not showing subscription expiration dialog."
                )
                return false
            }

            val feature =
                thing.featuresAspect().premiumSubscriptionFeature()

            if (feature == null) {
                RydLog.logWarning(TAG, "Unexpected CarThingFeaturePremiumSubscription is null")
                return false
            }

            return when (feature.forcePremiumPurchaseState) {
                ForcePremiumPurchaseState.NO_REQUEST -> false
                ForcePremiumPurchaseState.ALLOW_SKIP -> !shownThingIds.contains(thing.id)
                ForcePremiumPurchaseState.FORCE_PURCHASE -> true
            }
        }
    }

    private val bindingDelegate = viewBinding { FragmentDialogPurchaseBinding.bind(it) }
    private val binding: FragmentDialogPurchaseBinding by bindingDelegate
}
