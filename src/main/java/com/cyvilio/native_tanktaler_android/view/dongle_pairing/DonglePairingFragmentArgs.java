/*
 * Reads the single thingId argument from a navigation Bundle. fromBundle requires the key to be
 * present and its value to be non-null, and throws IllegalArgumentException otherwise. The value
 * is held in a map under "thingId". equals compares the key's presence and value.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class DonglePairingFragmentArgs {

	public final HashMap arguments = new HashMap();

	public static DonglePairingFragmentArgs fromBundle(@NonNull Bundle bundle) {
		DonglePairingFragmentArgs donglePairingFragmentArgs = new DonglePairingFragmentArgs();
		bundle.setClassLoader(DonglePairingFragmentArgs.class.getClassLoader());
		// A missing key and a null value fail with different messages, which tells the two cases
		// apart.
		if (bundle.containsKey("thingId")) {
			String string = bundle.getString("thingId");
			if (string == null) {
				throw new IllegalArgumentException("Argument \"thingId\" is marked as non-null but was passed a null value.");
			} else {
				donglePairingFragmentArgs.arguments.put("thingId", string);
				return donglePairingFragmentArgs;
			}
		} else {
			throw new IllegalArgumentException("Required argument \"thingId\" is missing and does not have an android:defaultValue");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj != null && this.getClass() == obj.getClass()) {
				DonglePairingFragmentArgs donglePairingFragmentArgs = (DonglePairingFragmentArgs)obj;
				if (this.arguments.containsKey("thingId") != donglePairingFragmentArgs.arguments.containsKey("thingId")) {
					return false;
				} else {
					return this.getThingId() != null ? this.getThingId().equals(donglePairingFragmentArgs.getThingId()) : donglePairingFragmentArgs.getThingId() == null;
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

	@Override
	public final int hashCode() {
		// Result is 31 + hash(thingId), so a null thingId hashes to 31.
		int i = 31;
		int j;
		if (this.getThingId() != null) {
			j = this.getThingId().hashCode();
		} else {
			j = 0;
		}

		return i + j;
	}

	@NonNull
	@Override
	public final String toString() {
		return new StringBuilder("DonglePairingFragmentArgs{thingId=").append(this.getThingId()).append("}").toString();
	}
}
