/*
 * Pairs a thing id with its thing type and makes the pair Parcelable: writeToParcel writes the two
 * strings in field order, and the CREATOR reads them back in that same order.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import android.os.Parcel
import android.os.Parcelable

data class LocalAccountThingRelation(
    val thingId: String,
    val thingType: String,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocalAccountThingRelation> =
            object : Parcelable.Creator<LocalAccountThingRelation> {
                override fun createFromParcel(parcel: Parcel): LocalAccountThingRelation =
                    LocalAccountThingRelation(parcel.readString()!!, parcel.readString()!!)

                override fun newArray(size: Int): Array<LocalAccountThingRelation?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(thingId)
        dest.writeString(thingType)
    }

}
