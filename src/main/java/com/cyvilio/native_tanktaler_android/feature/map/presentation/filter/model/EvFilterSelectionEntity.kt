/*
 * Carries the EV filter choice, an optional plug output and an optional list of plug types,
 * through an Android Parcel by hand. writeToParcel puts a presence flag (0 absent, 1 present)
 * before each field, writes enum values as their names and writes the list as a count followed by
 * names. The Parcel constructor reads that same sequence in the same order, so the two must change
 * together.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

data class EvFilterSelectionEntity(
    val plugOutput: EvPlugOutput? = null,
    val plugTypes: List<ProductGroup>? = null
) : Parcelable {

    /**
     * Each field is read as a flag, then the value only if the flag is non-zero; a name matching
     * no constant makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else EvPlugOutput.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null
        else {
            // For two plug types the parcel holds 1, 2, then two names, and the loop reads exactly
            // that many names.
            val size = parcel.readInt()
            ArrayList<ProductGroup>(size).apply {
                repeat(size) {
                    add(ProductGroup.valueOf(parcel.readString()!!))
                }
            }
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (plugOutput == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(plugOutput.name)
        }

        // An empty list still writes flag 1 and size 0, so it comes back as an empty list rather
        // than null.
        if (plugTypes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(plugTypes.size)
            plugTypes.forEach {
                dest.writeString(it.name)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EvFilterSelectionEntity> {
        override fun createFromParcel(parcel: Parcel) = EvFilterSelectionEntity(parcel)

        override fun newArray(size: Int): Array<EvFilterSelectionEntity?> =
            arrayOfNulls(size)
    }
}
