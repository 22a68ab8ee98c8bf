/*
 * Carries an account's filter feature: a feature name, an optional status and nested filter
 * settings. Parceling writes the two strings and then hands off to the settings. The creator reads
 * the same three parts back in that order.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

data class AccountFeatureFilter(
    override val feature: String,
    override val status: String?,
    val settings: AccountFeatureFilterSettings,
) : AccountFeatureDto(), Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountFeatureFilter> {
            override fun createFromParcel(parcel: Parcel): AccountFeatureFilter {
                // Reads in the exact order that writeToParcel writes. The non-null assertion on
                // feature throws if a null name was stored.
                return AccountFeatureFilter(
                    parcel.readString()!!,
                    parcel.readString(),
                    AccountFeatureFilterSettings.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<AccountFeatureFilter?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(feature)
        dest.writeString(status)
        // Settings are written last, so their creator starts reading right after the status
        // string.
        settings.writeToParcel(dest, flags)
    }
}
