package com.cyvilio.native_tanktaler_android.view.dongle_pairing

import java.io.Serializable

/**
 * Used as [DonglePairingActivity] trigger.
 */
sealed class DonglePairingTrigger(open val type: DonglePairingTriggerType) : Serializable {
    /**
     * The two app-start objects carry no thing id, so DonglePairingActivity falls back to the
     * current car for them.
     */
    object AppStartOnboarding : DonglePairingTrigger(DonglePairingTriggerType.APP_START_ONBOARDING) {
        override val isPairingRequired = false
        override fun getThingId(): String? = null
    }

    object AppStartVehicleReview : DonglePairingTrigger(DonglePairingTriggerType.APP_START_VEHICLE_REVIEW) {
        override val isPairingRequired = false
        override fun getThingId(): String? = null
    }

    /**
     * Pairing is required only for the three variants that carry a thing id. The thing id is
     * passed to the constructor and is never null.
     */
    data class HomeForcePremium(private val thingId: String) : DonglePairingTrigger(DonglePairingTriggerType.HOME_FORCE_PREMIUM) {
        override val isPairingRequired = true
        override fun getThingId(): String = thingId
    }

    data class ProfilePairDongle(private val thingId: String) : DonglePairingTrigger(DonglePairingTriggerType.PROFILE_PAIR_DONGLE) {
        override val isPairingRequired = true
        override fun getThingId(): String = thingId
    }

    data class CarDetailsPairDongle(private val thingId: String) : DonglePairingTrigger(DonglePairingTriggerType.CAR_DETAIL_PAIR_DONGLE) {
        override val isPairingRequired = true
        override fun getThingId(): String = thingId
    }

    /**
     * Flag that directly indicates that this trigger [isPairingRequired].
     *
     * Pairing is required if the user is expected to pair a dongle with this trigger.
     */
    abstract val isPairingRequired: Boolean

    /**
     * Represents the thing that will be paired.
     */
    abstract fun getThingId(): String?
}
