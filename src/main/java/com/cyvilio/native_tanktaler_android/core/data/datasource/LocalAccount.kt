/*
 * Room row for the cached account, also passable between Android components as a Parcelable. Its
 * nested holders for thing relations and legacy sponsors are written into and read from the same
 * parcel, and extension functions turn it into and from the domain Account.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvilio.native_tanktaler_android.core.data.model.account.AccountThingRelation
import com.cyvilio.native_tanktaler_android.core.data.model.account.LegacySponsor
import com.cyvilio.native_tanktaler_android.core.domain.model.Account

/**
 * id is the primary key; the nested holders rely on the type converters in this package to be
 * stored as columns.
 */
@Entity(tableName = "accounts")
data class LocalAccount(
    @PrimaryKey
    val id: String,
    val things: LocalAccountThingRelationHolder,
    val legacySponsors: LocalLegacySponsorHolder,
    val currentBalance: Int,
    val lastUpdateTimeStamp: Long?,
    val createdDate: Long = System.currentTimeMillis(),
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LocalAccount> {
        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other corrupts every later field.
         */
        override fun createFromParcel(parcel: Parcel): LocalAccount {
            return LocalAccount(
                id = parcel.readString()!!,
                things = LocalAccountThingRelationHolder.CREATOR.createFromParcel(parcel),
                legacySponsors = LocalLegacySponsorHolder.CREATOR.createFromParcel(parcel),
                currentBalance = parcel.readInt(),
                lastUpdateTimeStamp = if (parcel.readInt() == 0) null else parcel.readLong(),
                createdDate = parcel.readLong(),
            )
        }

        /**
         * Room and the parcel framework ask for empty arrays of a given size; every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<out LocalAccount?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Each holder writes its own fields in the middle of the stream, so its own reader must
        // consume exactly the same number of values.
        things.writeToParcel(dest, flags)
        legacySponsors.writeToParcel(dest, flags)
        dest.writeInt(currentBalance)
        // A parcel cannot hold a null long, so a presence flag precedes the value.
        if (lastUpdateTimeStamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastUpdateTimeStamp)
        }
        dest.writeLong(createdDate)
    }
}

/**
 * createdDate is not passed on to the Account. Relations and sponsors are rebuilt element by
 * element, keeping their list order.
 */
fun LocalAccount.toAccount(): Account =
    Account(
        id = id,
        things = things.things.map { AccountThingRelation(it.thingId, it.thingType) },
        currentBalance = currentBalance,
        legacySponsors = legacySponsors.things.map { LegacySponsor(it.features) },
        lastUpdateTimeStamp = lastUpdateTimeStamp,
    )

/**
 * createdDate is set to now. A null lastUpdateTimeStamp stays null.
 */
fun Account.toLocalAccount(): LocalAccount =
    LocalAccount(
        id = id,
        things = LocalAccountThingRelationHolder(things.map { LocalAccountThingRelation(it.thingId, it.thingType) }),
        legacySponsors = LocalLegacySponsorHolder(legacySponsors.map { LocalLegacySponsor(it.features) }),
        currentBalance = currentBalance,
        lastUpdateTimeStamp = lastUpdateTimeStamp,
    )
