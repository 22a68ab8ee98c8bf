/*
 * Holds one chosen filter value within a numbered section and flattens it to a Parcel as an int, a
 * string and an int, in that fixed order.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model

import android.os.Parcel
import android.os.Parcelable

data class FilterSelectionEntity(
    val sectionId: Int,
    val value: String,
    val isFuelSelection: Boolean = false
) : Parcelable {
    /**
     * The string is asserted non-null because value can never be null, and any non-zero int reads
     * back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sectionId)
        dest.writeString(value)
        // Written as 1 or 0 to match the reader's non-zero test.
        dest.writeInt(if (isFuelSelection) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterSelectionEntity> {
        override fun createFromParcel(parcel: Parcel): FilterSelectionEntity =
            FilterSelectionEntity(parcel)

        override fun newArray(size: Int): Array<FilterSelectionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
