package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import androidx.annotation.NonNull;

/**
 * The actions leaving the pairing-code screen of the pairing graph.
 */
public class DonglePairingFragmentDirections {
	@NonNull
	public static DonglePairingFragmentDirections$ActionDonglePairingToOrderCable actionDonglePairingToOrderCable(@NonNull String thingId) {
		return new DonglePairingFragmentDirections$ActionDonglePairingToOrderCable(thingId);
	}
}
