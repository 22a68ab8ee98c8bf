/*
 * Holds a sponsor's feature strings and parcels them as one string list, read back with
 * createStringArrayList.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import android.os.Parcel
import android.os.Parcelable

data class LocalLegacySponsor(val features: List<String> = ArrayList()) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocalLegacySponsor> =
            object : Parcelable.Creator<LocalLegacySponsor> {
                override fun createFromParcel(parcel: Parcel): LocalLegacySponsor =
                    LocalLegacySponsor(parcel.createStringArrayList()!!)

                override fun newArray(size: Int): Array<LocalLegacySponsor?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeStringList(features)
    }

}
