/*
 * Carries the navigation arguments thingId (a String) and trigger (a DonglePairingTrigger) in a
 * raw map keyed by those names. fromBundle reads and validates them from a Bundle, toBundle writes
 * them back under the same keys, and Builder creates an instance from values in code. equals and
 * hashCode compare the presence and the values of both keys.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import java.io.Serializable;
import java.util.HashMap;

public class CarDataFragmentArgs {

	/**
	 * Keys are "thingId" and "trigger"; the map is untyped, so the getters cast on read.
	 */
	public final HashMap arguments = new HashMap();

	/**
	 * Leaves the map empty, so both getters return null until entries are added.
	 */
	public CarDataFragmentArgs() {
	}

	public CarDataFragmentArgs(HashMap map) {
		// Copies the mappings, so later changes to the caller's map do not reach this instance.
		this.arguments.putAll(map);
	}

	public static CarDataFragmentArgs fromBundle(Bundle bundle) {
		CarDataFragmentArgs carDataFragmentArgs = new CarDataFragmentArgs();
		// Sets the class loader so Parcelable or Serializable values such as the trigger
		// deserialize with this app's classes.
		bundle.setClassLoader(CarDataFragmentArgs.class.getClassLoader());
		// thingId is validated first; a missing or null thingId throws before trigger is examined.
		if (bundle.containsKey("thingId")) {
			String string = bundle.getString("thingId");
			if (string == null) {
				throw new IllegalArgumentException("Argument \"thingId\" is marked as non-null but was passed a null value.");
			} else {
				carDataFragmentArgs.arguments.put("thingId", string);
				if (bundle.containsKey("trigger")) {
					DonglePairingTrigger donglePairingTrigger;
					// An enum type is Serializable, so it passes; a type that is neither
					// Parcelable nor Serializable throws UnsupportedOperationException.
					if (Parcelable.class.isAssignableFrom(DonglePairingTrigger.class) || Serializable.class.isAssignableFrom(DonglePairingTrigger.class)) {
						donglePairingTrigger = (DonglePairingTrigger)bundle.get("trigger");
					} else {
						throw new UnsupportedOperationException(DonglePairingTrigger.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
					}

					if (donglePairingTrigger == null) {
						throw new IllegalArgumentException("Argument \"trigger\" is marked as non-null but was passed a null value.");
					} else {
						carDataFragmentArgs.arguments.put("trigger", donglePairingTrigger);
						return carDataFragmentArgs;
					}
				} else {
					throw new IllegalArgumentException("Required argument \"trigger\" is missing and does not have an android:defaultValue");
				}
			}
		} else {
			throw new IllegalArgumentException("Required argument \"thingId\" is missing and does not have an android:defaultValue");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj != null && this.getClass() == obj.getClass()) {
				CarDataFragmentArgs carDataFragmentArgs = (CarDataFragmentArgs)obj;
				// Presence is compared before values, so a key mapped to null on one side and
				// absent on the other still makes the two unequal.
				if (this.arguments.containsKey("thingId") != carDataFragmentArgs.arguments.containsKey("thingId")) {
					return false;
				} else if (this.getThingId() != null ? this.getThingId().equals(carDataFragmentArgs.getThingId()) : carDataFragmentArgs.getThingId() == null) {
					if (this.arguments.containsKey("trigger") != carDataFragmentArgs.arguments.containsKey("trigger")) {
						return false;
					} else {
						return this.getTrigger() != null ? this.getTrigger().equals(carDataFragmentArgs.getTrigger()) : carDataFragmentArgs.getTrigger() == null;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Nullable
	public final String getThingId() {
		return (String)this.arguments.get("thingId");
	}

	@Nullable
	public final DonglePairingTrigger getTrigger() {
		return (DonglePairingTrigger)this.arguments.get("trigger");
	}

	@Override
	public final int hashCode() {
		int i;
		int j;
		if (this.getThingId() != null) {
			i = this.getThingId().hashCode();
		} else {
			i = 0;
		}

		// Result is (hash(thingId) + 31) * 31 + hash(trigger); with both values null it is 961.
		i = (i + 31) * 31;
		j = i;
		if (this.getTrigger() != null) {
			j = i + this.getTrigger().hashCode();
		}

		return j;
	}

	@NonNull
	public final Bundle toBundle() {
		Bundle bundle = new Bundle();
		if (this.arguments.containsKey("thingId")) {
			bundle.putString("thingId", this.getThingId());
		}
		if (this.arguments.containsKey("trigger")) {
			// Written as Serializable, which fromBundle reads back through bundle.get.
			bundle.putSerializable("trigger", this.getTrigger());
		}
		return bundle;
	}

	@NonNull
	@Override
	public final String toString() {
		return new StringBuilder("CarDataFragmentArgs{thingId=").append(this.getThingId()).append(", trigger=").append(this.getTrigger()).append("}").toString();
	}

	public static class Builder {
		public final HashMap arguments;

		/**
		 * Only the trigger is checked at runtime; the thingId string is stored as given.
		 */
		public Builder(@NonNull String string, @NonNull DonglePairingTrigger donglePairingTrigger) {
			this.arguments = new HashMap();
			this.arguments.put("thingId", string);
			if (donglePairingTrigger != null) {
				this.arguments.put("trigger", donglePairingTrigger);
			} else {
				throw new IllegalArgumentException("Argument \"trigger\" is marked as non-null but was passed a null value.");
			}
		}

		@NonNull
		public CarDataFragmentArgs build() {
			return new CarDataFragmentArgs(this.arguments);
		}
	}
}
