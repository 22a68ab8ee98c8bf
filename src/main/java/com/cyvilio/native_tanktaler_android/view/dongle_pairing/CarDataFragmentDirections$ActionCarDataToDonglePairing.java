/*
 * Describes the navigation action action_carData_to_donglePairing, which carries a single thingId
 * argument. getArguments packs that value into a Bundle under "thingId", the same key
 * DonglePairingFragmentArgs.fromBundle reads on the receiving side. equals compares the presence
 * and value of thingId. hashCode combines the thingId hash with the action id.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.cyvilio.native_tanktaler_android.R;

import java.util.HashMap;

public class CarDataFragmentDirections$ActionCarDataToDonglePairing implements NavDirections {

	public final HashMap arguments = new HashMap();

	public CarDataFragmentDirections$ActionCarDataToDonglePairing(@NonNull String string) {
		// Stored without a runtime check; a null value becomes a null entry in the Bundle, which
		// DonglePairingFragmentArgs.fromBundle rejects.
		this.arguments.put("thingId", string);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj != null && this.getClass() == obj.getClass()) {
				com.cyvilio.native_tanktaler_android.view.dongle_pairing.CarDataFragmentDirections$ActionCarDataToDonglePairing carDataFragmentDirections$ActionCarDataToDonglePairing = (com.cyvilio.native_tanktaler_android.view.dongle_pairing.CarDataFragmentDirections$ActionCarDataToDonglePairing)obj;
				if (this.arguments.containsKey("thingId") != carDataFragmentDirections$ActionCarDataToDonglePairing.arguments.containsKey("thingId")) {
					return false;
				} else {
					return this.getThingId() != null ? this.getThingId().equals(carDataFragmentDirections$ActionCarDataToDonglePairing.getThingId()) : carDataFragmentDirections$ActionCarDataToDonglePairing.getThingId() == null;
				}
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@NonNull
	@Override
	public final Bundle getArguments() {
		Bundle bundle = new Bundle();
		// The constructor always adds the key, so for instances built here the argument is always
		// written.
		if (this.arguments.containsKey("thingId")) {
			bundle.putString("thingId", (String)this.arguments.get("thingId"));
		}

		return bundle;
	}

	@Override
	public final int getActionId() {
		return R.id.action_carData_to_donglePairing;
	}

	@NonNull
	public final String getThingId() {
		return (String)this.arguments.get("thingId");
	}

	@Override
	public final int hashCode() {
		int i = this.getThingId() != null ? this.getThingId().hashCode() : 0;
		// Example: a null thingId gives (0 + 31) * 31 = 961, plus the action id.
		return (i + 31) * 31 + R.id.action_carData_to_donglePairing;
	}

	@Override
	public final String toString() {
		return new StringBuilder("ActionCarDataToDonglePairing(actionId=").append(R.id.action_carData_to_donglePairing).append("){thingId=").append(this.getThingId()).append("}").toString();
	}
}
