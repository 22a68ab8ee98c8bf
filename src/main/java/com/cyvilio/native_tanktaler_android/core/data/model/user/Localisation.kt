/*
 * Pairs a country code with a currency code, defaulting to the AddressCountry.GERMANY and
 * PriceCurrency.EuroDeciCent codes, and implements Parcelable by hand.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import android.os.Parcel
import android.os.Parcelable

import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.PriceCurrency

data class Localisation(
    val country: String = AddressCountry.GERMANY.countryCode,
    val currency: String = PriceCurrency.EuroDeciCent.currencyISOCode
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes country then currency, and createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(country)
        dest.writeString(currency)
    }

    class Creator : Parcelable.Creator<Localisation> {
        /**
         * The non-null assertions throw if a null string is read.
         */
        override fun createFromParcel(parcel: Parcel) =
            Localisation(
                country = parcel.readString()!!,
                currency = parcel.readString()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<Localisation>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Localisation> = Creator()
    }
}
