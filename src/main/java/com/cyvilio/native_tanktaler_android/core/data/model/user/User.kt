/*
 * Holds a user's profile strings, linked accounts, things, named locations, preferences,
 * localisation and address, and moves them through an Android Parcel by hand. writeToParcel emits
 * the seven strings first, then each list as a count followed by its items, and then preferences,
 * localisation and address. CREATOR.createFromParcel reads back that exact sequence, so the two
 * methods must change together and keep the same field order. Otherwise later reads pick up the
 * wrong bytes.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.cyvilio.native_tanktaler_android.core.data.model.Address
import com.cyvilio.ryd.utils.RydLog

data class User(
    val id: String,
    val email: String,
    val nickName: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val taxId: String,
    val accounts: List<UserAccountRelation>,
    val things: List<UserThingRelation>,
    val locationNames: List<NamedLocation>,
    val preferences: Preferences,
    val localisation: Localisation,
    val address: Address
) : Parcelable {

    /**
     * Returns the ID of the first linked account, or null with a verbose log when the list is
     * empty; for accounts [a1, a2] it yields a1's accountId.
     */
    val firstAccountId: String?
        get() {
            return if (accounts.isEmpty()) {
                RydLog.logVerbose(this, "The user has NO ACCOUNTS. Data integrity damaged. Investigate")
                null
            } else {
                accounts[0].accountId
            }
        }

    /**
     * Delegates to the avatar URL kept in preferences.
     */
    val userAvatar
        get() = preferences.userAvatarUrl

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(email)
        dest.writeString(nickName)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(phoneNumber)
        dest.writeString(taxId)

        // The count goes before the items so createFromParcel knows how many to read; two accounts
        // write 2 and then two accountId strings.
        dest.writeInt(accounts.size)
        accounts.forEach { item ->
            item.writeToParcel(dest, flags)
        }

        dest.writeInt(things.size)
        things.forEach { item ->
            item.writeToParcel(dest, flags)
        }

        dest.writeInt(locationNames.size)
        locationNames.forEach { item ->
            item.writeToParcel(dest, flags)
        }

        preferences.writeToParcel(dest, flags)
        localisation.writeToParcel(dest, flags)
        address.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): User {
                // The !! throws if a null string comes back; the non-null String fields mean
                // writeToParcel never writes one here.
                val id = parcel.readString()!!
                val email = parcel.readString()!!
                val nickName = parcel.readString()!!
                val firstName = parcel.readString()!!
                val lastName = parcel.readString()!!
                val phoneNumber = parcel.readString()!!
                val taxId = parcel.readString()!!

                val accountsCount = parcel.readInt()
                // Presized with the count just read, so adding the items does not need to grow the
                // list.
                val accounts = ArrayList<UserAccountRelation>(accountsCount)
                repeat(accountsCount) {
                    accounts.add(UserAccountRelation.CREATOR.createFromParcel(parcel))
                }

                val thingsCount = parcel.readInt()
                val things = ArrayList<UserThingRelation>(thingsCount)
                repeat(thingsCount) {
                    // parcelableCreator looks up the class's creator without naming CREATOR
                    // directly; it still has to consume exactly what UserThingRelation wrote.
                    things.add(parcelableCreator<UserThingRelation>().createFromParcel(parcel))
                }

                val locationNamesCount = parcel.readInt()
                val locationNames = ArrayList<NamedLocation>(locationNamesCount)
                repeat(locationNamesCount) {
                    locationNames.add(NamedLocation.CREATOR.createFromParcel(parcel))
                }

                // These three objects follow the lists in the same order writeToParcel used:
                // preferences, localisation, address.
                val preferences = Preferences.CREATOR.createFromParcel(parcel)
                val localisation = Localisation.CREATOR.createFromParcel(parcel)
                val address = parcelableCreator<Address>().createFromParcel(parcel)

                return User(
                    id = id,
                    email = email,
                    nickName = nickName,
                    firstName = firstName,
                    lastName = lastName,
                    phoneNumber = phoneNumber,
                    taxId = taxId,
                    accounts = accounts,
                    things = things,
                    locationNames = locationNames,
                    preferences = preferences,
                    localisation = localisation,
                    address = address
                )
            }
        }
    }
}
