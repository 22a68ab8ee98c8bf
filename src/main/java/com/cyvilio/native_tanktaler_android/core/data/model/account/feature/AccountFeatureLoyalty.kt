/*
 * Parcelable model for an account's loyalty feature. writeToParcel writes feature, then status,
 * then a presence flag; when programs exist it adds their count and each program's own record from
 * AccountFeatureLoyaltyProvider. CREATOR reads the fields back in exactly that order, so both
 * sides must change together.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcel
import android.os.Parcelable

/**
 * Loyalty feature of an account together with its loyalty programs.
 */
data class AccountFeatureLoyalty(
    override val feature: String,
    override val status: String?,
    val programs: List<AccountFeatureLoyaltyProvider>?,
) : AccountFeatureDto(), Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AccountFeatureLoyalty> {
            override fun createFromParcel(source: Parcel): AccountFeatureLoyalty = AccountFeatureLoyalty(
                source.readString()!!, source.readString(),
                if (source.readInt() == 0) null else ArrayList<AccountFeatureLoyaltyProvider>().apply {
                    repeat(source.readInt()) {
                        add(AccountFeatureLoyaltyProvider.CREATOR.createFromParcel(source))
                    }
                }
            )
            override fun newArray(size: Int): Array<AccountFeatureLoyalty?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(feature)
        writeString(status)
        if (programs == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(programs.size)
            programs.forEach { x ->
                x.writeToParcel(dest, flags)
            }
        }
    }

}
