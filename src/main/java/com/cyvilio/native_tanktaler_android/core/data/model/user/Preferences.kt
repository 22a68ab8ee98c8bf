/*
 * Carries an optional avatar URL and implements Parcelable so it can be passed between Android
 * components.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import android.os.Parcel
import android.os.Parcelable

data class Preferences(var userAvatarUrl: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userAvatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Preferences> {
            // Must read fields in the order writeToParcel wrote them; a null URL survives the
            // round trip.
            override fun createFromParcel(parcel: Parcel) = Preferences(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<Preferences>(size)
        }
    }
}
