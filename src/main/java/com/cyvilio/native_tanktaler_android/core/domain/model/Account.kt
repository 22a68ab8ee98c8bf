/*
 * Account data passed between Android components as a Parcelable. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them: id, things, currentBalance,
 * legacySponsors and the timestamp. Each list is written as its size followed by each element's
 * own parcel form. The nullable timestamp is written as a flag followed by the value.
 */
package com.cyvilio.native_tanktaler_android.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.core.data.model.account.AccountThingRelation
import com.cyvilio.native_tanktaler_android.core.data.model.account.LegacySponsor

data class Account(
    val id: String,
    val things: List<AccountThingRelation>,
    val currentBalance: Int,
    val legacySponsors: List<LegacySponsor>,
    val lastUpdateTimeStamp: Long?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<AccountThingRelation>().apply {
            (1..parcel.readInt()).forEach {
                add(AccountThingRelation.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        mutableListOf<LegacySponsor>().apply {
            (1..parcel.readInt()).forEach {
                add(LegacySponsor.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.run {
            // The flag reads 0 when the timestamp was null, and then no long follows. Any other
            // flag means a long follows.
            when (readInt()) {
                0 -> null
                else -> readLong()
            }
        },
    )

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        writeString(id)
        writeInt(things.size)
        things.forEach { it.writeToParcel(dest, flags) }
        writeInt(currentBalance)
        writeInt(legacySponsors.size)
        legacySponsors.forEach { it.writeToParcel(dest, flags) }
        lastUpdateTimeStamp.also {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(it)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel) = Account(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Account?>(size)
        }
    }
}
