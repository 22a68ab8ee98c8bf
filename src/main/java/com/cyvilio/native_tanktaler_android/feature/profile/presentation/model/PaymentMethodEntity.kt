/*
 * Models one stored payment method and moves it in two ways: through Android Parcels between
 * components, and as a Gson JSON string for storage. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order, and nested entities write their own fields inline.
 * toString serializes and then replaces every '#' with "hash". fromString puts '#' back only in
 * the custom phone number.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

data class PaymentMethodEntity(
    val id: String,
    val provider: String,
    val providerMethod: ProviderMethod,
    val isPreferred: Boolean,
    val customerEmail: String,
    val state: String,
    val paypal: PayPalEntity,
    val sepa: SepaEntity,
    val card: CardEntity,
    val customProperties: CustomPropertiesEntity,
    val serverRepresentationPM: String,
) : Parcelable {

    /**
     * This is computed once from state. Only the exact string "ACTIVE" counts, so "active" gives
     * false.
     */
    val isActive = state == "ACTIVE"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(provider)
        // The enum is stored by name so that createFromParcel can restore it with valueOf, which
        // throws IllegalArgumentException on a name it does not know.
        dest.writeString(providerMethod.name)
        // Booleans travel as ints, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isPreferred) 1 else 0)
        dest.writeString(customerEmail)
        dest.writeString(state)
        paypal.writeToParcel(dest, flags)
        sepa.writeToParcel(dest, flags)
        card.writeToParcel(dest, flags)
        customProperties.writeToParcel(dest, flags)
        dest.writeString(serverRepresentationPM)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodEntity> = object : Parcelable.Creator<PaymentMethodEntity> {
            override fun createFromParcel(parcel: Parcel): PaymentMethodEntity {
                return PaymentMethodEntity(
                    id = parcel.readString()!!,
                    provider = parcel.readString()!!,
                    providerMethod = ProviderMethod.valueOf(parcel.readString()!!),
                    isPreferred = parcel.readInt() != 0,
                    customerEmail = parcel.readString()!!,
                    state = parcel.readString()!!,
                    paypal = PayPalEntity.CREATOR.createFromParcel(parcel),
                    sepa = SepaEntity.CREATOR.createFromParcel(parcel),
                    card = CardEntity(parcel.readString()!!),
                    customProperties = CustomPropertiesEntity(parcel.readString()!!),
                    serverRepresentationPM = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PaymentMethodEntity?> {
                return arrayOfNulls(size)
            }
        }

        // The stored form encodes '#' in the phone number as "hash"; decode it again.
        fun fromString(paymentMethod: String): PaymentMethodEntity {
            val pm = Gson().fromJson(paymentMethod, PaymentMethodEntity::class.java)
            return if (pm.customProperties.phoneNumber.isEmpty()) pm
            else pm.copy(
                customProperties = CustomPropertiesEntity(
                    pm.customProperties.phoneNumber.replace("hash", "#")
                )
            )
        }

        fun toString(paymentMethodEntity: PaymentMethodEntity): String {
            // The replacement runs over the whole JSON text, so a '#' in any field becomes "hash".
            // For example, the phone "+49#1" is stored as "+49hash1".
            val pm = Gson().toJson(paymentMethodEntity)
            return pm.replace("#", "hash")
        }
    }
}
