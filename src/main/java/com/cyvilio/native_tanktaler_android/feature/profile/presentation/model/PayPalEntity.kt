/*
 * Carries an account email between Android components by writing it to a Parcel as one string and
 * reading it back through the CREATOR companion.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class PayPalEntity(
    val email: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<PayPalEntity> {
        override fun createFromParcel(parcel: Parcel): PayPalEntity {
            return PayPalEntity(
                email = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PayPalEntity?> {
            return arrayOfNulls(size)
        }
    }
}
