/*
 * Bundles the account feature filter selections and the EV selection so they can pass through a
 * single Parcel. Each field is preceded by a presence flag. The list also adds its size, then
 * every FilterSelectionEntity writes its own fields in sequence, and the EV part writes straight
 * into the same parcel. Reading works only because each nested type consumes exactly what it
 * wrote, since no per-item length or class name is stored.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model

import android.os.Parcel
import android.os.Parcelable

data class FilterEditable(
    val accountFeatureFilterSelections: List<FilterSelectionEntity>? = null,
    val evFilterSelection: EvFilterSelectionEntity? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else {
            val size = parcel.readInt()
            ArrayList<FilterSelectionEntity>(size).apply {
                repeat(size) {
                    // Items come back in write order; if a nested writer and reader disagree,
                    // every later value in the parcel is misread.
                    add(
                        FilterSelectionEntity.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        },
        if (parcel.readInt() == 0) null
        else {
            // The nested creator is called directly, matching the writer's direct writeToParcel
            // call, which stores no class name.
            EvFilterSelectionEntity.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accountFeatureFilterSelections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(accountFeatureFilterSelections.size)
            accountFeatureFilterSelections.forEach {
                // The caller's flags are passed on unchanged to each nested writer.
                it.writeToParcel(dest, flags)
            }
        }

        if (evFilterSelection == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            evFilterSelection.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FilterEditable> {
        override fun createFromParcel(parcel: Parcel) = FilterEditable(parcel)

        override fun newArray(size: Int): Array<FilterEditable?> = arrayOfNulls(size)
    }
}
