/*
 * Describes the navigation action action_donglePairing_to_orderCable, which carries a single
 * thingId argument. getArguments writes that value into a Bundle under "thingId", the key
 * OrderCableFragmentArgs.fromBundle expects. equals compares the presence and value of thingId.
 * hashCode mixes the thingId hash with the action id.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.cyvilio.native_tanktaler_android.R;

import java.util.HashMap;

public class DonglePairingFragmentDirections$ActionDonglePairingToOrderCable implements NavDirections {

	public final HashMap arguments = new HashMap();

	public DonglePairingFragmentDirections$ActionDonglePairingToOrderCable(@NonNull String string) {
		// Stored as given; a null value yields a Bundle entry that
		// OrderCableFragmentArgs.fromBundle rejects with IllegalArgumentException.
		this.arguments.put("thingId", string);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj != null && this.getClass() == obj.getClass()) {
				com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingFragmentDirections$ActionDonglePairingToOrderCable donglePairingFragmentDirections$ActionDonglePairingToOrderCable = (com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingFragmentDirections$ActionDonglePairingToOrderCable)obj;
				if (this.arguments.containsKey("thingId") != donglePairingFragmentDirections$ActionDonglePairingToOrderCable.arguments.containsKey("thingId")) {
					return false;
				} else {
					return this.getThingId() != null ? this.getThingId().equals(donglePairingFragmentDirections$ActionDonglePairingToOrderCable.getThingId()) : donglePairingFragmentDirections$ActionDonglePairingToOrderCable.getThingId() == null;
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
		// Always true for instances made by the constructor, which always adds the key.
		if (this.arguments.containsKey("thingId")) {
			bundle.putString("thingId", (String)this.arguments.get("thingId"));
		}

		return bundle;
	}

	@Override
	public final int getActionId() {
		return R.id.action_donglePairing_to_orderCable;
	}

	@NonNull
	public final String getThingId() {
		return (String)this.arguments.get("thingId");
	}

	@Override
	public final int hashCode() {
		int i = this.getThingId() != null ? this.getThingId().hashCode() : 0;
		// Example: a null thingId gives (0 + 31) * 31 = 961, plus the action id.
		return (i + 31) * 31 + R.id.action_donglePairing_to_orderCable;
	}

	@Override
	public final String toString() {
		return new StringBuilder("ActionDonglePairingToOrderCable(actionId=").append(R.id.action_donglePairing_to_orderCable).append("){thingId=").append(this.getThingId()).append("}").toString();
	}
}
