/*
 * Parses the thingId argument that the order-cable screen receives. fromBundle accepts a Bundle
 * only when "thingId" is present with a non-null string, and throws IllegalArgumentException
 * otherwise. The parsed value is kept in a map under that key. equals and hashCode use the key's
 * presence and value.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class OrderCableFragmentArgs {

	public final HashMap arguments = new HashMap();

	@NonNull
	public static OrderCableFragmentArgs fromBundle(@NonNull Bundle bundle) {
		OrderCableFragmentArgs orderCableFragmentArgs = new OrderCableFragmentArgs();
		bundle.setClassLoader(OrderCableFragmentArgs.class.getClassLoader());
		// A missing key and a null value fail with separate messages.
		if (bundle.containsKey("thingId")) {
			String string = bundle.getString("thingId");
			if (string == null) {
				throw new IllegalArgumentException("Argument \"thingId\" is marked as non-null but was passed a null value.");
			} else {
				orderCableFragmentArgs.arguments.put("thingId", string);
				return orderCableFragmentArgs;
			}
		} else {
			throw new IllegalArgumentException("Required argument \"thingId\" is missing and does not have an android:defaultValue");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj != null && this.getClass() == obj.getClass()) {
				OrderCableFragmentArgs orderCableFragmentArgs = (OrderCableFragmentArgs)obj;
				if (this.arguments.containsKey("thingId") != orderCableFragmentArgs.arguments.containsKey("thingId")) {
					return false;
				} else {
					return this.getThingId() != null ? this.getThingId().equals(orderCableFragmentArgs.getThingId()) : orderCableFragmentArgs.getThingId() == null;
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

	@Override
	public final String toString() {
		return new StringBuilder("OrderCableFragmentArgs{thingId=").append(this.getThingId()).append("}").toString();
	}
}
