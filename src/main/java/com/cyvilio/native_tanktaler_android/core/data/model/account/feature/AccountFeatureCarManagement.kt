/*
 * Represents the car-management feature entry, which holds only a feature name and status, and
 * makes it parcelable. The name is written first and read back with a non-null check, and the
 * status second, which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

data class AccountFeatureCarManagement
    (
    override val feature: String,
    override val status: String?
) : AccountFeatureDto(), Parcelable {
    // The read order must match writeToParcel, or the name and status would swap.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feature)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountFeatureCarManagement> {
        override fun createFromParcel(parcel: Parcel): AccountFeatureCarManagement {
            return AccountFeatureCarManagement(parcel)
        }

        override fun newArray(size: Int): Array<AccountFeatureCarManagement?> {
            return arrayOfNulls(size)
        }
    }
}
