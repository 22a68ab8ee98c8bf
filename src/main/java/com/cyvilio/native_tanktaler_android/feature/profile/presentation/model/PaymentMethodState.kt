/*
 * Holds the state of a payment method list (loading flag, methods, error text and availability)
 * and lets it travel through a Parcel.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentMethodState(
    val isLoading: Boolean = false,
    val paymentMethods: List<PaymentMethodEntity> = emptyList(),
    val errorMessage: String = "",
    val hasError: Boolean = false,
    val isNotAvailable: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isLoading) 1 else 0)
        // The count goes first so the reader knows how many entities to read. Each entity writes
        // its fields inline, so everything must be read back in exactly this order.
        dest.writeInt(paymentMethods.size)
        paymentMethods.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(errorMessage)
        dest.writeInt(if (hasError) 1 else 0)
        dest.writeInt(if (isNotAvailable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethodState> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodState {
            return PaymentMethodState(
                isLoading = parcel.readInt() != 0,
                paymentMethods = List(parcel.readInt()) { PaymentMethodEntity.CREATOR.createFromParcel(parcel) },
                errorMessage = parcel.readString()!!,
                hasError = parcel.readInt() != 0,
                isNotAvailable = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PaymentMethodState?> {
            return arrayOfNulls(size)
        }
    }
}
