/*
 * Location name that can be passed between Android components as a Parcelable, writing and reading
 * the single string.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import android.os.Parcel
import android.os.Parcelable

class NamedLocation(val name: String = "") : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NamedLocation> {
        override fun createFromParcel(parcel: Parcel): NamedLocation {
            // Reads the one string that writeToParcel wrote, and the !! throws if the parcel
            // yields null.
            return NamedLocation(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NamedLocation?> {
            return arrayOfNulls(size)
        }
    }
}
