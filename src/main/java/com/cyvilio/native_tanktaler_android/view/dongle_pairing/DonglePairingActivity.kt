/*
 * Hosts the dongle pairing navigation graph and decides where the user goes when the flow ends.
 * createIntent writes a DonglePairingTrigger into extras as its enum ordinal plus an optional
 * thing id. The lazy trigger property reads those same two keys back, so the keys and the ordinal
 * mapping must stay in step. onCreate picks a thing id and starts the graph with
 * CarDataFragmentArgs. complete and onCancel route the two app-start triggers to the main activity
 * and simply finish for the three triggers that carry a thing id.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.StartNavigator
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity

/**
 * Activity for dongle pairing.
 */
internal class DonglePairingActivity : TankTalerActivity(), CompletableNavGraphFlow {
    /**
     * Decoded on first access. Throws IllegalArgumentException when extras are missing, the type
     * key is absent, the id is outside 0..4, or a type that needs a thing id arrives without one.
     */
    private val trigger: DonglePairingTrigger by lazy {
        intent.extras?.let { extras ->
            if (!extras.containsKey("DonglePairingTriggerTRIGGER_TYPE")) {
                throw IllegalArgumentException("DonglePairingTrigger type not found in bundle")
            }

            // The -1 default is not a valid id, so it falls into the else branch and throws.
            val typeId = extras.getInt("DonglePairingTriggerTRIGGER_TYPE", -1)

            // These ids must match DonglePairingTriggerType's declaration order, because
            // createIntent stores the ordinal. For example, HOME_FORCE_PREMIUM is written as 2 and
            // read back from 2. Reordering the enum without updating this mapping would decode the
            // wrong trigger.
            val type = when (typeId) {
                0 -> DonglePairingTriggerType.APP_START_ONBOARDING
                1 -> DonglePairingTriggerType.APP_START_VEHICLE_REVIEW
                2 -> DonglePairingTriggerType.HOME_FORCE_PREMIUM
                3 -> DonglePairingTriggerType.PROFILE_PAIR_DONGLE
                4 -> DonglePairingTriggerType.CAR_DETAIL_PAIR_DONGLE
                else -> throw IllegalArgumentException("$typeId does not match any of the enum values")
            }

            // Null is accepted only for the two app-start types. The other three enforce it with
            // requireNotNull.
            val thingId = extras.getString("DonglePairingTriggerTHING_ID")
            when (type) {
                DonglePairingTriggerType.APP_START_ONBOARDING -> DonglePairingTrigger.AppStartOnboarding
                DonglePairingTriggerType.APP_START_VEHICLE_REVIEW -> DonglePairingTrigger.AppStartVehicleReview
                DonglePairingTriggerType.HOME_FORCE_PREMIUM -> {
                    DonglePairingTrigger.HomeForcePremium(
                        requireNotNull(thingId) {
                            "Unexpected thing id null for dongle pairing trigger with type HOME_FORCE_PREMIUM"
                        }
                    )
                }
                DonglePairingTriggerType.PROFILE_PAIR_DONGLE -> {
                    DonglePairingTrigger.ProfilePairDongle(
                        requireNotNull(thingId) {
                            "Unexpected thing id null for dongle pairing trigger with type PROFILE_PAIR_DONGLE"
                        }
                    )
                }
                DonglePairingTriggerType.CAR_DETAIL_PAIR_DONGLE -> {
                    DonglePairingTrigger.CarDetailsPairDongle(
                        requireNotNull(thingId) {
                            "Unexpected thing id null for dongle pairing trigger with type CAR_DETAIL_PAIR_DONGLE"
                        }
                    )
                }
            }
        } ?: throw IllegalArgumentException("DonglePairingActivity needs input extras with DonglePairingTrigger.")
    }

    /**
     * Onboarding and vehicle-review triggers continue to the main activity. Triggers started from
     * home, profile or car details finish, which returns the user to the screen that launched the
     * flow.
     */
    override fun complete() {
        when (trigger) {
            DonglePairingTrigger.AppStartOnboarding -> StartNavigator.openMainActivity(this)

            DonglePairingTrigger.AppStartVehicleReview -> StartNavigator.openMainActivity(this)

            is DonglePairingTrigger.HomeForcePremium -> finish()

            is DonglePairingTrigger.ProfilePairDongle -> finish()

            is DonglePairingTrigger.CarDetailsPairDongle -> finish()
        }
    }

    /**
     * Uses the same routing as complete, so cancelling and finishing lead to the same place for
     * each trigger.
     */
    override fun onCancel() {
        when (trigger) {
            DonglePairingTrigger.AppStartOnboarding -> StartNavigator.openMainActivity(this)

            DonglePairingTrigger.AppStartVehicleReview -> StartNavigator.openMainActivity(this)

            is DonglePairingTrigger.HomeForcePremium -> finish()

            is DonglePairingTrigger.ProfilePairDongle -> finish()

            is DonglePairingTrigger.CarDetailsPairDongle -> finish()
        }
    }

    /**
     * super is not called, so the system back action leaves the activity open.
     */
    override fun onBackPressed() {
        /** Back navigation is disabled; cancelling goes through [onCancel]. */
    }

    companion object {

        /**
         * Factory method that constructs intent with given parameters.
         */
        fun createIntent(context: Context, trigger: DonglePairingTrigger): Intent {
            // THING_ID is written even when getThingId returns null. The reader treats a missing
            // id as null.
            val bundle = Bundle()
            bundle.putInt(
                "DonglePairingTriggerTRIGGER_TYPE",
                trigger.type.ordinal,
            )

            bundle.putString(
                "DonglePairingTriggerTHING_ID",
                trigger.getThingId(),
            )

            // replaceExtras discards any other extras, so the intent carries only the two trigger
            // keys.
            return Intent(context, DonglePairingActivity::class.java).replaceExtras(bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dongle_pairing)
        // Must run after setContentView, since the nav host fragment is found in that layout.
        val navController = Navigation.findNavController(this, R.id.dongle_pairing_nav_host_fragment)
        // Falls back to the current car from the core when the trigger has no thing id
        val thingId: String = trigger.getThingId()
            ?: Core.instance.things.currentCar?.id
            ?: throw NullPointerException("DonglePairingActivity needs an input thing id or at least to have a current car in the core")

        // The graph is inflated and set here, not declared in the layout, so the start destination
        // receives thingId and trigger as arguments.
        val navGraph = navController.navInflater.inflate(R.navigation.dongle_pairing_nav_graph)
        val start = CarDataFragmentArgs.Builder(thingId, trigger).build()
        // Setting the graph with this bundle is what hands CarDataFragmentArgs to the first
        // destination.
        navController.setGraph(navGraph, start.toBundle())
    }
}
