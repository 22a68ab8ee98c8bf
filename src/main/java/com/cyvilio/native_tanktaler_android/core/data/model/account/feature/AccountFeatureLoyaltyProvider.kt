/*
 * Parcelable model for one loyalty program provider, with Gson names mapping JSON keys such as
 * "_id" and "tncs" onto more readable properties. writeToParcel writes the five strings in
 * declaration order and then the nullable flag, and CREATOR reads them back in the same order.
 * blockNewSubscriptions exposes the raw nullable value with a false default.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccountFeatureLoyaltyProvider(
    /**
     * id of the program provider
     */
    @SerializedName("_id")
    val id: String,

    @SerializedName("provider")
    val providerName: String,

    /**
     * name of the program
     */
    @SerializedName("name")
    val programName: String,

    val icon: String?,

    /**
     * link to terms and conditions
     */
    @SerializedName("tncs")
    val termsAndConditionsUrl: String,

    @SerializedName("blockNewSubscriptions")
    private val _blockNewSubscriptions: Boolean?,
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AccountFeatureLoyaltyProvider> {
            override fun createFromParcel(source: Parcel): AccountFeatureLoyaltyProvider = AccountFeatureLoyaltyProvider(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                if (source.readInt() == 0) null else source.readInt() != 0
            )
            override fun newArray(size: Int): Array<AccountFeatureLoyaltyProvider?> = arrayOfNulls(size)
        }
    }

    /**
     * A null stored value, as when the JSON omits the key, reads as false, so callers need no null
     * check.
     */
    val blockNewSubscriptions: Boolean
        get() = _blockNewSubscriptions ?: false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(providerName)
        writeString(programName)
        writeString(icon)
        writeString(termsAndConditionsUrl)
        if (_blockNewSubscriptions == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (_blockNewSubscriptions) 1 else 0)
        }
    }

}
