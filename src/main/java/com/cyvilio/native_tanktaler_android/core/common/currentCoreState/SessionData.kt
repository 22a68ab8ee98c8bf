package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import android.os.Parcel
import android.os.Parcelable

data class SessionData(
	val user: RydPair?,
	val rydCars: RydPair,
	val currentCarId: String?,
	val paymentMethods: RydPair
) : Parcelable {

	//empty session
	constructor(): this(RydPair(null, 0L), RydPair(emptyList<Any>(), 0L), null, RydPair(null, 0L))


	override fun writeToParcel(parcel: Parcel, flags: Int) {

		// A leading int flag (0 or 1) records whether a user follows, because user may be null.
		if (user == null) {
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			user!!.writeToParcel(parcel, flags)
		}

		//Following objects will always be initialized, so no checks for null
		rydCars.writeToParcel(parcel, flags)
		// writeString accepts null, so currentCarId needs no presence flag.
		parcel.writeString(currentCarId)
		paymentMethods.writeToParcel(parcel, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR: Parcelable.Creator<SessionData> {
		override fun createFromParcel(parcel: Parcel): SessionData {
			// Reads must follow the write order: user flag, user, cars, car id, payment methods.
			return SessionData(
				//user
				if (parcel.readInt() == 0)
					null
				else
					RydPair.createFromParcel(parcel),
				//all others
				RydPair.createFromParcel(parcel),
				parcel.readString(),
				RydPair.createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<SessionData?> {
			return arrayOfNulls(size)
		}
	}
}
