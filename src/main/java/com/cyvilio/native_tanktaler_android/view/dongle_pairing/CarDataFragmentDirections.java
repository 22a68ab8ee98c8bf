package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import androidx.annotation.NonNull;

/**
 * The actions leaving the car data screen of the pairing graph.
 */
public class CarDataFragmentDirections {
	@NonNull
	public static CarDataFragmentDirections$ActionCarDataToDonglePairing actionCarDataToDonglePairing(@NonNull String thingId) {
		return new CarDataFragmentDirections$ActionCarDataToDonglePairing(thingId);
	}
}
