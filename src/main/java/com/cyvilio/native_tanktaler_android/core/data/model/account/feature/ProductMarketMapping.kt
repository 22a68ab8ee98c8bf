/*
 * Carries an internal name with a map of translations and makes it Parcelable by hand.
 * writeToParcel writes the name, then the entry count, then each key and value, and Creator reads
 * them back in that same order.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

data class ProductMarketMapping(
    val internalName: String,
    val translations: Map<String, String>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(internalName)
        // The count tells createFromParcel how many key/value pairs to read.
        dest.writeInt(translations.size)
        for ((key, value) in translations) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    class Creator : Parcelable.Creator<ProductMarketMapping> {
        // Entries are read back as written: size first, then key/value pairs in order.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ProductMarketMapping {
            val internalName = parcel.readString()
            val size = parcel.readInt()
            // LinkedHashMap keeps the entries in the order they were written.
            val map = LinkedHashMap<String?, String?>(size)
            repeat(size) {
                val key = parcel.readString()
                map[key] = parcel.readString()
            }
            // The !! throws if the name was read back as null, and the cast relies on no key or
            // value being null.
            return ProductMarketMapping(internalName = internalName!!, translations = map as Map<String, String>)
        }

        override fun newArray(size: Int): Array<ProductMarketMapping?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductMarketMapping> = Creator()
    }
}
