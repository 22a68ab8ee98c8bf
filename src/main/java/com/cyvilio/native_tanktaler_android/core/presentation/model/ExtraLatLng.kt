/*
 * Wraps a latitude/longitude pair of doubles as a Parcelable, so coordinates can be passed between
 * Android components in a Bundle or Intent.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class ExtraLatLng(
    val latitude: Double,
    val longitude: Double,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Latitude is written before longitude, and the Creator reads the two doubles in the same
     * order; swapping either side would exchange the coordinates.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<ExtraLatLng> {
        override fun createFromParcel(parcel: Parcel): ExtraLatLng {
            // Kotlin evaluates arguments left to right, so the first readDouble fills latitude.
            return ExtraLatLng(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ExtraLatLng?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraLatLng> = Creator()
    }

}
