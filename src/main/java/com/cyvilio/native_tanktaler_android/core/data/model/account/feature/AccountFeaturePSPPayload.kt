/*
 * Parcelable holder for payment provider payload data, with Gson names mapping JSON keys such as
 * "Alias_AliasId" and "Card_CardNumber" onto id and cardNumber. All four fields are nullable
 * strings, written and read back in declaration order.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccountFeaturePSPPayload(

    /**
     * Alias id
     */
    @SerializedName("Alias_AliasId")
    val id: String?,

    @SerializedName("email")
    val email: String?,

    /**
     * Card number
     */
    @SerializedName("Card_CardNumber")
    val cardNumber: String?,

    @SerializedName("phoneNumber")
    val phoneNumber: String?,

) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AccountFeaturePSPPayload> {

            // Argument order must match the order in writeToParcel: id, email, card number, phone
            // number. Because all four are strings, swapping two would compile and silently mix up
            // the fields.
            override fun createFromParcel(source: Parcel): AccountFeaturePSPPayload = AccountFeaturePSPPayload(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
            )

            override fun newArray(size: Int): Array<AccountFeaturePSPPayload?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(email)
        writeString(cardNumber)
        writeString(phoneNumber)
    }

}
