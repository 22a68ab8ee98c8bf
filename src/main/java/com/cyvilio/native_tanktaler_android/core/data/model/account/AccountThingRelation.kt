/*
 * Pairs a thing id with its type, read from the "id" and "type" JSON keys, and lets the pair
 * travel in an Android Parcel. writeToParcel writes the id and then the type, and the Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccountThingRelation
    (
    @SerializedName("id") val thingId: String,
    @SerializedName("type") val thingType: String
) : Parcelable {
    // Both fields are non-null, so a null string read here fails the !! check and throws.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(thingId)
        parcel.writeString(thingType)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun toString(): String
    {
        return "AccountThingRelation(thingId=$thingId, thingType=$thingType)"
    }

    // Named CREATOR so Android can find it when rebuilding instances from a parcel.
    companion object CREATOR : Parcelable.Creator<AccountThingRelation> {
        override fun createFromParcel(parcel: Parcel): AccountThingRelation {
            return AccountThingRelation(parcel)
        }

        override fun newArray(size: Int): Array<AccountThingRelation?> {
            return arrayOfNulls(size)
        }
    }
}
