/*
 * Wraps one key/value string pair as a Parcelable with a hand-written CREATOR, so it can be stored
 * in a Bundle or Intent.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class DeeplinkQueryParam(
    val key: String,
    val value: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes key, then value, and createFromParcel must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }

    class Creator : Parcelable.Creator<DeeplinkQueryParam> {
        /**
         * The !! asserts that both strings are present, so a parcel holding a null string throws
         * NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): DeeplinkQueryParam {
            return DeeplinkQueryParam(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeeplinkQueryParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeeplinkQueryParam> = Creator()
    }

}
