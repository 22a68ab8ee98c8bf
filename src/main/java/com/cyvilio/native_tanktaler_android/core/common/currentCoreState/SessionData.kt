/*
 * Holds a snapshot of session state: the user, cars, selected car id and payment methods. It
 * writes itself to a Parcel and reads itself back by hand. writeToParcel and createFromParcel must
 * keep the same field order, or every later field is read from the wrong bytes.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod

@Suppress("UNCHECKED_CAST")
data class SessionData(
	val user: RydPair<User?, Long>?,
	val rydCars: RydPair<List<RydCar>, Long>,
	val currentCarId: String?,
	val paymentMethods: RydPair<List<PaymentMethod>?, Long>
) : Parcelable {

	//empty session
	constructor(): this(RydPair(null, 0L), RydPair(emptyList(), 0L), null, RydPair(null, 0L))


	override fun writeToParcel(parcel: Parcel, flags: Int) {

		// A leading 0 or 1 flag tells the reader whether a user pair follows.
		if (user == null) {
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			user!!.writeToParcel(parcel, flags)
		}

		//Following objects will always be initialized, so no checks for null
		rydCars.writeToParcel(parcel, flags)
		parcel.writeString(currentCarId)
		paymentMethods.writeToParcel(parcel, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR: Parcelable.Creator<SessionData> {
		/**
		 * Reads the flag first. The unchecked casts assume RydPair restores the element types that
		 * were written.
		 */
		override fun createFromParcel(parcel: Parcel): SessionData {
			return SessionData(
				//user
				if (parcel.readInt() == 0)
					null
				else
					RydPair.createFromParcel(parcel) as RydPair<User?, Long>,
				//all others
				RydPair.createFromParcel(parcel) as RydPair<List<RydCar>, Long>,
				parcel.readString(),
				RydPair.createFromParcel(parcel) as RydPair<List<PaymentMethod>?, Long>
			)
		}

		override fun newArray(size: Int): Array<SessionData?> {
			return arrayOfNulls(size)
		}
	}
}
