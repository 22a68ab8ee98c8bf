/*
 * Wraps a list of LocalAccountThingRelation so the whole list travels in one Parcel. writeToParcel
 * puts the count first, then each relation's fields back to back. createFromParcel reads the count
 * and calls the element CREATOR that many times, so both classes must keep the same element
 * layout.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import android.os.Parcel
import android.os.Parcelable

data class LocalAccountThingRelationHolder(val things: List<LocalAccountThingRelation> = ArrayList()) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocalAccountThingRelationHolder> =
            object : Parcelable.Creator<LocalAccountThingRelationHolder> {
                override fun createFromParcel(parcel: Parcel): LocalAccountThingRelationHolder {
                    // Size prefix followed by each relation
                    val size = parcel.readInt()
                    val things = ArrayList<LocalAccountThingRelation>(size)
                    repeat(size) {
                        things.add(LocalAccountThingRelation.CREATOR.createFromParcel(parcel))
                    }
                    return LocalAccountThingRelationHolder(things)
                }

                override fun newArray(size: Int): Array<LocalAccountThingRelationHolder?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The count must precede the elements because the reader sizes its loop from it; an empty
        // list writes only 0.
        dest.writeInt(things.size)
        things.forEach {
            it.writeToParcel(dest, flags)
        }
    }

}
