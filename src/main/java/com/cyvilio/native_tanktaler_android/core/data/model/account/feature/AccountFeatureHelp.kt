/*
 * Holds the help and legal contact strings of an account feature: support links and contacts,
 * company address, representative, register entry, VAT number and data privacy officer email.
 * Every property is nullable and defaults to null, so an object can be built from any subset of
 * them. Parceling writes all fourteen strings in declaration order, and the creator reads them
 * back by position into the constructor.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

data class AccountFeatureHelp(
    override val feature: String? = null,
    override val status: String? = null,
    val privacyStatement: String? = null,
    val supportFAQ: String? = null,
    val termsOfService: String? = null,
    val supportHotline: String? = null,
    val supportEmail: String? = null,
    val addressName: String? = null,
    val addressStreet: String? = null,
    val addressCity: String? = null,
    val representative: String? = null,
    val registerEntry: String? = null,
    val vatNumber: String? = null,
    val dataPrivacyOfficerEmail: String? = null
) : AccountFeatureDto(), Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountFeatureHelp> {
            override fun createFromParcel(parcel: Parcel): AccountFeatureHelp {
                // The arguments are positional, so each read lands on the right parameter only
                // because writeToParcel uses the same order. Adding, removing or moving a property
                // means changing both sides together.
                return AccountFeatureHelp(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AccountFeatureHelp?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null property is written as a null string and reads back as null, so no field here
        // needs a value, unlike the filter feature's name.
        dest.writeString(feature)
        dest.writeString(status)
        dest.writeString(privacyStatement)
        dest.writeString(supportFAQ)
        dest.writeString(termsOfService)
        dest.writeString(supportHotline)
        dest.writeString(supportEmail)
        dest.writeString(addressName)
        dest.writeString(addressStreet)
        dest.writeString(addressCity)
        dest.writeString(representative)
        dest.writeString(registerEntry)
        dest.writeString(vatNumber)
        dest.writeString(dataPrivacyOfficerEmail)
    }
}
