/*
 * Holds one account ID linked to a user and parcels it as a single string. createFromParcel reads
 * that string back and throws through !! if it is null.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserAccountRelation(
    val accountId: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes exactly one string, which is what User's reader consumes for each account item.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAccountRelation> = object : Parcelable.Creator<UserAccountRelation> {
            override fun newArray(size: Int): Array<UserAccountRelation?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): UserAccountRelation {
                return UserAccountRelation(
                    accountId = source.readString()!!
                )
            }
        }
    }
}
