/*
 * Holds an IBAN as a Parcelable value so it can pass through Bundles or saved state, writing and
 * reading its single string field.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class SepaEntity(
    val iban: String
) : Parcelable {
    /**
     * Reads back the one string that writeToParcel writes, and the !! throws if the parcel holds
     * null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun toString(): String =
        "SepaEntity(iban=$iban)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iban)
    }

    companion object CREATOR : Parcelable.Creator<SepaEntity> {
        override fun createFromParcel(parcel: Parcel): SepaEntity {
            return SepaEntity(parcel)
        }

        override fun newArray(size: Int): Array<SepaEntity?> {
            return arrayOfNulls(size)
        }
    }
}
