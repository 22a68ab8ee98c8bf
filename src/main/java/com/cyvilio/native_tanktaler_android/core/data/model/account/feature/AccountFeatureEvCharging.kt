/*
 * Represents the EV-charging feature entry, which adds a pre-authorization of currency and amount
 * to the feature name and status, and makes it parcelable. The nested PreAuthorization writes its
 * own two strings into the same Parcel ahead of the feature fields. The outer constructor must
 * therefore read it first, through its CREATOR, before reading the name and status.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

data class AccountFeatureEvCharging
    (
    val preAuthorization: PreAuthorization,

    override val feature: String,
    override val status: String?,
) : AccountFeatureDto(), Parcelable {
    // The nested creator consumes exactly two strings and leaves the parcel at the feature name.
    constructor(parcel: Parcel) : this(
        PreAuthorization.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        preAuthorization.writeToParcel(parcel, flags)
        parcel.writeString(feature)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The amount is held as a String, and nothing here parses it or checks it as a number.
    data class PreAuthorization(
        val currency: String,
        val amount: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(currency)
            parcel.writeString(amount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PreAuthorization> {
            override fun createFromParcel(parcel: Parcel): PreAuthorization {
                return PreAuthorization(parcel)
            }

            override fun newArray(size: Int): Array<PreAuthorization?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Each Parcelable here exposes its creator as CREATOR so Android can rebuild it from a parcel.
    companion object CREATOR : Parcelable.Creator<AccountFeatureEvCharging> {
        override fun createFromParcel(parcel: Parcel): AccountFeatureEvCharging {
            return AccountFeatureEvCharging(parcel)
        }

        override fun newArray(size: Int): Array<AccountFeatureEvCharging?> {
            return arrayOfNulls(size)
        }
    }
}
