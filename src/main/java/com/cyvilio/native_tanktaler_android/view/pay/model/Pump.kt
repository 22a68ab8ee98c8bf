/*
 * Holds one selectable pump and parcels it by hand. It writes id, name and the enabled flag in
 * that order, and Creator reads them back in the same order.
 */
package com.cyvilio.native_tanktaler_android.view.pay.model

import android.os.Parcel
import android.os.Parcelable

data class Pump(val id: String, val name: String, val enabled: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // enabled is stored as an int, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Pump> {

        override fun createFromParcel(parcel: Parcel): Pump =
            Pump(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<Pump?>(size)
    }
}
