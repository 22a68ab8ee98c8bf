/*
 * Parcels a list of LocalLegacySponsor with the same layout as the relation holder: an int count,
 * then each sponsor's feature list in order.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import android.os.Parcel
import android.os.Parcelable

data class LocalLegacySponsorHolder(val things: List<LocalLegacySponsor> = ArrayList()) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocalLegacySponsorHolder> =
            object : Parcelable.Creator<LocalLegacySponsorHolder> {
                override fun createFromParcel(parcel: Parcel): LocalLegacySponsorHolder {
                    // Size prefix followed by each sponsor
                    val size = parcel.readInt()
                    // The count read from the parcel also sets the initial capacity of the list.
                    val things = ArrayList<LocalLegacySponsor>(size)
                    repeat(size) {
                        things.add(LocalLegacySponsor.CREATOR.createFromParcel(parcel))
                    }
                    return LocalLegacySponsorHolder(things)
                }

                override fun newArray(size: Int): Array<LocalLegacySponsorHolder?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // For two sponsors with features [a] and [b, c], the parcel holds 2, then [a], then [b,
        // c], and the reader loops twice to rebuild them.
        dest.writeInt(things.size)
        things.forEach {
            it.writeToParcel(dest, flags)
        }
    }

}
