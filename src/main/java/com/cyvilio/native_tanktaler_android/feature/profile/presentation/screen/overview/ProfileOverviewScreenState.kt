/*
 * Holds the five account-derived flags that decide which profile overview entries appear. It
 * implements Android's Parcelable so a SavedStateHandle can keep the state. The show getters map
 * flags to entries, and help shows regardless of the flags. The parcel stores bare ints, so
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import android.os.Parcel
import android.os.Parcelable

data class ProfileOverviewScreenState(
    val hasVouchers: Boolean,
    val hasLoyalty: Boolean,
    val hasEncounteredError: Boolean,
    val hasReferAFriend: Boolean,
    val canManageCars: Boolean,
) : Parcelable {

    /** Loyalty programs are the connected pay apps. */
    val showConnectedPayApps: Boolean get() = hasLoyalty

    /** Vouchers are where the account's alerts about rewards land. */
    val showAlerts: Boolean get() = hasVouchers

    /**
     * Help does not depend on any flag, so it appears in every state, including the all-false
     * initial one.
     */
    val showHelp: Boolean get() = true

    val showVehicles: Boolean get() = canManageCars

    val showError: Boolean get() = hasEncounteredError

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileOverviewScreenState> = object : Parcelable.Creator<ProfileOverviewScreenState> {
            // Reads five ints in the exact order writeToParcel wrote them. Any nonzero int counts
            // as true, so a written 1 gives true and 0 gives false.
            override fun createFromParcel(parcel: Parcel) = ProfileOverviewScreenState(
                hasVouchers = parcel.readInt() != 0,
                hasLoyalty = parcel.readInt() != 0,
                hasEncounteredError = parcel.readInt() != 0,
                hasReferAFriend = parcel.readInt() != 0,
                canManageCars = parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<ProfileOverviewScreenState>(size)
        }

        /**
         * Rebuilds the state with only the error flag replaced and the other four copied from the
         * given state, so an error does not wipe the feature flags.
         */
        @JvmStatic
        fun copyWithEncounteredError(
            state: ProfileOverviewScreenState,
            hasEncounteredError: Boolean,
        ): ProfileOverviewScreenState {
            return ProfileOverviewScreenState(
                hasVouchers = state.hasVouchers,
                hasLoyalty = state.hasLoyalty,
                hasEncounteredError = hasEncounteredError,
                hasReferAFriend = state.hasReferAFriend,
                canManageCars = state.canManageCars,
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean becomes 1 or 0, so a state with only vouchers set writes the ints 1, 0, 0, 0,
     * 0. A new field needs the same slot here and in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (hasVouchers) 1 else 0)
        dest.writeInt(if (hasLoyalty) 1 else 0)
        dest.writeInt(if (hasEncounteredError) 1 else 0)
        dest.writeInt(if (hasReferAFriend) 1 else 0)
        dest.writeInt(if (canManageCars) 1 else 0)
    }
}
