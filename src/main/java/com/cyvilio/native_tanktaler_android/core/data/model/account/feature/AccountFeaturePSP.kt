/*
 * Parcelable model for an account's payment service provider feature, using the same parcel layout
 * as the loyalty feature: feature, status, a presence flag, then the provider count and each
 * provider's own record. Here feature may also be null, so it is read without a non-null
 * assertion, and a null providers list stays distinct from an empty one.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

/**
 * Payment service provider feature of an account together with its providers.
 */
data class AccountFeaturePSP(
    override val feature: String?,
    override val status: String?,
    val providers: List<AccountFeaturePSPProvider>?,
) : AccountFeatureDto(), Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AccountFeaturePSP> {
            override fun createFromParcel(source: Parcel): AccountFeaturePSP = AccountFeaturePSP(
                source.readString(), source.readString(),
                if (source.readInt() == 0) null else ArrayList<AccountFeaturePSPProvider>().apply {
                    repeat(source.readInt()) {
                        // Each provider is rebuilt through the creator returned by
                        // parcelableCreator, which must read exactly the bytes that the provider's
                        // writeToParcel wrote, or every later record would be read out of place.
                        add(parcelableCreator<AccountFeaturePSPProvider>().createFromParcel(source))
                    }
                }
            )
            override fun newArray(size: Int): Array<AccountFeaturePSP?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(feature)
        writeString(status)
        if (providers == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(providers.size)
            providers.forEach { x ->
                x.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Reports the feature as enabled no matter what status or providers hold.
     */
    override val isEnabled: Boolean
        get() = true

}
