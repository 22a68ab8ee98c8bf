/*
 * Parcelable descriptive details of an offer item: a name, quantity, unit price and unit, all
 * optional. Its write and read methods must keep the same field order, because OfferItem embeds
 * this data inline in its own parcel.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import android.os.Parcel
import android.os.Parcelable

data class OfferItemDetails(
    val name: String?,
    val quantity: Double?,
    val unitPrice: Double?,
    val unit: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Strings need no presence flag because writeString and readString carry null
            // themselves; only the two doubles get a 1/0 flag.
            writeString(name)
            if (quantity != null) {
                writeInt(1)
                writeDouble(quantity)
            } else {
                writeInt(0)
            }
            if (unitPrice != null) {
                writeInt(1)
                writeDouble(unitPrice)
            } else {
                writeInt(0)
            }
            writeString(unit)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferItemDetails> {

            override fun createFromParcel(parcel: Parcel): OfferItemDetails {
                val name = parcel.readString()
                // Read order mirrors writeToParcel: name, then the quantity flag, the unitPrice
                // flag and the unit.
                val quantity = if (parcel.readInt() != 0) parcel.readDouble() else null
                val unitPrice = if (parcel.readInt() != 0) parcel.readDouble() else null
                val unit = parcel.readString()
                return OfferItemDetails(name, quantity, unitPrice, unit)
            }

            override fun newArray(size: Int) = arrayOfNulls<OfferItemDetails?>(size)
        }
    }
}
