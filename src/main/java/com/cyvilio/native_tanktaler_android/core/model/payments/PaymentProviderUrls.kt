/*
 * Carries four optional payment provider URLs between Android components through a Parcel, writing
 * and reading the strings in one fixed order.
 */
package com.cyvilio.native_tanktaler_android.core.model.payments

import android.os.Parcel
import android.os.Parcelable

data class PaymentProviderUrls(
        val subscription: String?,
        val success: String?,
        val error: String?,
        val token: String?
) : Parcelable {

    /**
     * The write order must match the reads in createFromParcel, or the fields would come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(subscription)
        writeString(success)
        writeString(error)
        writeString(token)
    }

    class Creator : Parcelable.Creator<PaymentProviderUrls> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            PaymentProviderUrls(
                    readString(), readString(), readString(), readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PaymentProviderUrls>(size)
    }

    @Suppress("UNUSED")
    companion object {
        /**
         * Android finds this static CREATOR field by name when it rebuilds instances from a
         * parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<PaymentProviderUrls> = Creator()
    }

    override fun describeContents() = 0
}
