/*
 * Car record passed as a Parcelable. The constructor reads id, nickName, odometerKm, licensePlate
 * and isArchived in the same order writeToParcel writes them.
 */
package com.cyvilio.native_tanktaler_android.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class RydCar(
    val id: String,
    val nickName: String,
    val odometerKm: Long,
    val licensePlate: String,
    val isArchived: Boolean,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(nickName)
        writeLong(odometerKm)
        writeString(licensePlate)
        writeInt(if (isArchived) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RydCar> {
            override fun createFromParcel(parcel: Parcel) = RydCar(parcel)
            override fun newArray(size: Int) = arrayOfNulls<RydCar?>(size)
        }
    }
}
