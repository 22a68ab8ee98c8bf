/*
 * Holds the filter feature's settings: a list of product-to-market mappings and a list of filter
 * sections. Each list goes into a Parcel as a count followed by its items, with the mappings
 * first. The creator rebuilds each list by reading its count and then reading that many items
 * through the element's creator.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class AccountFeatureFilterSettings(
    val productMarketMapping: List<ProductMarketMapping>,
    val sections: List<FilterSection>,
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountFeatureFilterSettings> {
            override fun createFromParcel(parcel: Parcel): AccountFeatureFilterSettings {
                return AccountFeatureFilterSettings(
                    parcel.readInt().let { size ->
                        ArrayList<ProductMarketMapping>(size).apply {
                            // The count pre-sizes the list. Every item must be read fully, in
                            // order, so that the next readInt lands on the sections count.
                            repeat(size) { _ -> add(ProductMarketMapping.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    parcel.readInt().let { size ->
                        ArrayList<FilterSection>(size).apply {
                            // FilterSection comes back through the Parcelize-generated creator,
                            // while its items are written through their own writeToParcel.
                            repeat(size) { _ -> add(parcelableCreator<FilterSection>().createFromParcel(parcel)) }
                        }
                    },
                )
            }

            override fun newArray(size: Int): Array<AccountFeatureFilterSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, two mappings and one section are written as 2, the two mapping items, then
        // 1 and the one section item.
        productMarketMapping.let { list ->
            dest.writeInt(list.size)
            list.forEach { item -> item.writeToParcel(dest, flags) }
        }

        sections.let { list ->
            dest.writeInt(list.size)
            list.forEach { item -> item.writeToParcel(dest, flags) }
        }
    }
}
