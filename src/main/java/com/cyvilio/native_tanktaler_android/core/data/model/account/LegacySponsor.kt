/*
 * Wraps the feature strings of one sponsor entry so it can be passed in a Parcel. The list is
 * written with writeStringList and read back with createStringArrayList.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account

import android.os.Parcel
import android.os.Parcelable

data class LegacySponsor(
    val features: List<String>
) : Parcelable {
    /**
     * The list is never written as null, so the !! holds for data that writeToParcel produced.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(features)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LegacySponsor> {
        override fun createFromParcel(parcel: Parcel): LegacySponsor {
            return LegacySponsor(parcel)
        }

        override fun newArray(size: Int): Array<LegacySponsor?> {
            return arrayOfNulls(size)
        }
    }
}
