/*
 * Models a payment transaction at a point of interest, with fields named after the Gson JSON keys,
 * and lets it be passed through an Android Parcel. The Parcel constructor reads values in exactly
 * the order writeToParcel writes them. The nullable state and offer list are each preceded by an
 * int flag, where 0 means null.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Transaction(

    @SerializedName("_id") val id: String,

    val state: TransactionState?,

    @SerializedName("account") val accountId: String?,

    @SerializedName("poi") val poiId: String,

    @SerializedName("thing") val thingId: String?,

    @SerializedName("user") val userId: String?,

    @SerializedName("selectedIds") val selectedOfferIds: List<String?>?,

    @SerializedName("payload") val selectedOffers: List<Offer>?

) : Parcelable {

    /**
     * Reads are positional. id and poiId use !!, so a null in those slots throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // The state travels as its enum name, and valueOf throws for a name that
            // TransactionState does not define.
            TransactionState.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // The count read here sizes the list, and then that many Offer records are read in
            // sequence.
            List(parcel.readInt()) {
                Offer.CREATOR.createFromParcel(parcel)
            }
        } else {
            null
        }
    )

    /**
     * Any change to the order of fields must be mirrored in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (state != null) {
            parcel.writeInt(1)
            parcel.writeString(state.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(accountId)
        parcel.writeString(poiId)
        parcel.writeString(thingId)
        parcel.writeString(userId)
        parcel.writeStringList(selectedOfferIds)
        // For two offers this writes 1, then 2, then each offer's own fields in turn.
        if (selectedOffers != null) {
            parcel.writeInt(1)
            parcel.writeInt(selectedOffers.size)
            selectedOffers.forEach { offer ->
                offer.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            return Transaction(parcel)
        }

        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }

}
