/*
 * Holds login and guest state with an optional token and user id, and makes it Parcelable by hand
 * so it can pass through Android parcels.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import android.os.Parcel
import android.os.Parcelable

/**
 * CLass to share Authentication data relevant informations
 */
data class AuthData(
    val isLoggedIn: Boolean = false,
    val isTempPasswordNeedsChange: Boolean = true,
    val isGuest: Boolean = true,
    val authToken: String? = null,
    val loggedInUserId: String? = null,
    val logoutByUnauthorized: Boolean = false,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each Boolean is written as an int, 1 or 0. The order of writes must match the order of
        // reads in createFromParcel.
        dest.writeInt(if (isLoggedIn) 1 else 0)
        dest.writeInt(if (isTempPasswordNeedsChange) 1 else 0)
        dest.writeInt(if (isGuest) 1 else 0)
        // The nullable strings go in as written, and a null comes back as null.
        dest.writeString(authToken)
        dest.writeString(loggedInUserId)
        dest.writeInt(if (logoutByUnauthorized) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to
     * unparcel.
     */
    companion object CREATOR : Parcelable.Creator<AuthData> {
        override fun createFromParcel(parcel: Parcel): AuthData {
            // Reads fields in the same order they were written. Any non-zero int counts as true.
            return AuthData(
                isLoggedIn = parcel.readInt() != 0,
                isTempPasswordNeedsChange = parcel.readInt() != 0,
                isGuest = parcel.readInt() != 0,
                authToken = parcel.readString(),
                loggedInUserId = parcel.readString(),
                logoutByUnauthorized = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AuthData?> {
            return arrayOfNulls(size)
        }
    }
}
