/*
 * Parcelable priced line of an offer, mapped from JSON with its id under "_id". Each nullable
 * field is written as a 1/0 presence int, followed by the value only when present.
 * createFromParcel reads the flags and values in exactly the same order, so adding or reordering a
 * field means changing both methods together. Nested details reuse OfferItemDetails' parcel
 * methods and are written inline in this item's data.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency

data class OfferItem(
    @SerializedName("_id")
    val id: String,
    val totalPrice: Double?,
    val netPrice: Double?,
    val tax: Double?,
    val taxClass: Double?,
    val currency: PriceCurrency?,
    val details: OfferItemDetails?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            // For example, a totalPrice of 9.5 writes 1 then 9.5, while null writes only 0, and
            // the reader then skips readDouble.
            if (totalPrice != null) {
                writeInt(1)
                writeDouble(totalPrice)
            } else {
                writeInt(0)
            }
            if (netPrice != null) {
                writeInt(1)
                writeDouble(netPrice)
            } else {
                writeInt(0)
            }
            if (tax != null) {
                writeInt(1)
                writeDouble(tax)
            } else {
                writeInt(0)
            }
            if (taxClass != null) {
                writeInt(1)
                writeDouble(taxClass)
            } else {
                writeInt(0)
            }
            // Currency is stored by its enum name and restored with valueOf, which throws if the
            // name no longer matches a constant.
            if (currency != null) {
                writeInt(1)
                writeString(currency.name)
            } else {
                writeInt(0)
            }
            if (details != null) {
                writeInt(1)
                details.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferItem> {

            override fun createFromParcel(parcel: Parcel): OfferItem {
                // The id is written without a flag, so it is read directly and asserted non-null.
                val id = parcel.readString()
                val totalPrice = if (parcel.readInt() != 0) parcel.readDouble() else null
                val netPrice = if (parcel.readInt() != 0) parcel.readDouble() else null
                val tax = if (parcel.readInt() != 0) parcel.readDouble() else null
                val taxClass = if (parcel.readInt() != 0) parcel.readDouble() else null
                val currency = if (parcel.readInt() != 0) PriceCurrency.valueOf(parcel.readString()!!) else null
                val details = if (parcel.readInt() != 0) OfferItemDetails.CREATOR.createFromParcel(parcel) else null
                return OfferItem(id!!, totalPrice, netPrice, tax, taxClass, currency, details)
            }

            override fun newArray(size: Int) = arrayOfNulls<OfferItem?>(size)
        }
    }
}
