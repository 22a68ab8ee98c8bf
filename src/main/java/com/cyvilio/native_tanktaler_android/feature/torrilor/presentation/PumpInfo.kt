/*
 * Describes the pump session that a screen works with, and makes it passable between Android
 * components through hand-written Parcelable code. writeToParcel and CREATOR must stay in
 * lockstep, because fields are written and read in one fixed order with no tags.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

data class PumpInfo(
    val poiId: String,
    val carId: String,
    val launchOrigin: TorriLorLauncher.LaunchOrigin,
    val isWithoutDisplay: Boolean,
    val partnerName: String,
    val topUpType: TopUpType,
    val orderId: String? = null,
    val productId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiId)
        parcel.writeString(carId)
        // Enums travel as their names and come back through valueOf, so renaming a LaunchOrigin or
        // TopUpType constant makes older parcels throw on read.
        parcel.writeString(launchOrigin.name)
        // True is written as 1 and false as 0, and any non-zero value reads back as true.
        parcel.writeInt(if (isWithoutDisplay) 1 else 0)
        parcel.writeString(partnerName)
        parcel.writeString(topUpType.name)
        parcel.writeString(orderId)
        parcel.writeString(productId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PumpInfo> = object : Parcelable.Creator<PumpInfo> {
            // The first five string reads use !!, so a null in any of them fails here, and only
            // orderId and productId may come back null.
            override fun createFromParcel(parcel: Parcel): PumpInfo = PumpInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                TorriLorLauncher.LaunchOrigin.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString()!!,
                TopUpType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int): Array<PumpInfo?> = arrayOfNulls(size)
        }
    }
}
