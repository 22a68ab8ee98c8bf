/*
 * Carries the Allane feature entry with an optional title, body and skip-button flag, and makes it
 * parcelable. Only the feature name must be non-null. The other four fields may be null, and the
 * nullable flag is written as one or two ints.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

data class AccountFeatureAllane
    (
    override val feature: String,
    override val status: String?,

    val title: String?,
    val body: String?,
    val hideSkipButton: Boolean?
) : AccountFeatureDto(), Parcelable {
    // Reads in the same order that writeToParcel writes. For the flag, a first int of 0 means
    // null; otherwise a second int holds the value, so 1 then 1 gives true and 1 then 0 gives
    // false.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feature)
        parcel.writeString(status)
        parcel.writeString(title)
        parcel.writeString(body)
        // presence marker first, then the value itself
        if (hideSkipButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hideSkipButton) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountFeatureAllane> {
        override fun createFromParcel(parcel: Parcel): AccountFeatureAllane {
            return AccountFeatureAllane(parcel)
        }

        override fun newArray(size: Int): Array<AccountFeatureAllane?> {
            return arrayOfNulls(size)
        }
    }
}
