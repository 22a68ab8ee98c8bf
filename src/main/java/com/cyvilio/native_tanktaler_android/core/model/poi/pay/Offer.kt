/*
 * Parcelable offer with an id, a title, an optional status and a list of items, mapped from JSON
 * with its id under "_id". Writing and reading follow one fixed field order, and each nested item
 * is handed to OfferItem's own parcel methods.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Offer(@SerializedName("_id") val id: String,
            val title: String,
            val status: OfferStatus?,
            val items: List<OfferItem>) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        // Status is written as a 1/0 presence flag, then the enum name only when present;
        // createFromParcel reads the same sequence.
        if (status != null) {
            dest.writeInt(1)
            dest.writeString(status.name)
        } else {
            dest.writeInt(0)
        }
        // The count comes before the items so the reader knows how many to decode.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, 0) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Offer> {
            override fun createFromParcel(parcel: Parcel): Offer {
                val id = parcel.readString()
                val title = parcel.readString()
                // valueOf throws if the stored name no longer matches an OfferStatus constant.
                val status = if (parcel.readInt() != 0) OfferStatus.valueOf(parcel.readString()!!) else null
                val items = mutableListOf<OfferItem>()
                for (i in 0 until parcel.readInt()) {
                    items += OfferItem.CREATOR.createFromParcel(parcel)
                }
                return Offer(id!!, title!!, status, items)
            }

            override fun newArray(size: Int) = arrayOfNulls<Offer?>(size)
        }
    }
}
