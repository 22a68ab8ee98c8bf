/*
 * Describes one navigation action, from the car details screen toward the follow-me screen, that
 * carries a single required string argument. The constructor stores carThingId in the arguments
 * map, getArguments copies it into a Bundle under the same key, and getActionId gives the action's
 * resource ID to the navigation controller. FollowMeFragmentArgs.fromBundle reads that Bundle back
 * by the same key, so the key string must match on both sides.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.cyvilio.native_tanktaler_android.R;

import java.util.HashMap;

public class CarDetailsFragmentDirections$ActionHomeCarDetailsToFollowMeFragment implements NavDirections {
	public final HashMap arguments = new HashMap();

	/**
	 * Also rejects null at runtime, because the annotation alone does not stop a Java caller from
	 * passing one.
	 */
	@SuppressWarnings("unchecked")
	public CarDetailsFragmentDirections$ActionHomeCarDetailsToFollowMeFragment(@NonNull String carThingId) {
		if (carThingId == null) {
			throw new IllegalArgumentException("Argument \"carThingId\" is marked as non-null but was passed a null value.");
		}
		this.arguments.put("carThingId", carThingId);
	}

	@NonNull
	@Override
	public Bundle getArguments() {
		Bundle __outBundle = new Bundle();
		if (this.arguments.containsKey("carThingId")) {
			String carThingId = (String) this.arguments.get("carThingId");
			__outBundle.putString("carThingId", carThingId);
		}
		return __outBundle;
	}

	@Override
	public int getActionId() {
		return R.id.action_home_car_details_to_followMeFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object != null && getClass() == object.getClass()) {
			CarDetailsFragmentDirections$ActionHomeCarDetailsToFollowMeFragment that = (CarDetailsFragmentDirections$ActionHomeCarDetailsToFollowMeFragment) object;
			if (this.arguments.containsKey("carThingId") != that.arguments.containsKey("carThingId")) {
				return false;
			}
			if (getCarThingId() != null ? !getCarThingId().equals(that.getCarThingId()) : that.getCarThingId() != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Mixes in the action ID, so two actions with the same carThingId but different
		// destinations hash differently. The result is 31 times (31 + the carThingId hash), plus
		// the action ID.
		result = 31 * result + ((getCarThingId() != null) ? getCarThingId().hashCode() : 0);
		result = 31 * result + R.id.action_home_car_details_to_followMeFragment;
		return result;
	}

	@Override
	public String toString() {
		return "ActionHomeCarDetailsToFollowMeFragment(actionId=" + R.id.action_home_car_details_to_followMeFragment + "){" +
				"carThingId=" + getCarThingId() +
				"}";
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public String getCarThingId() {
		return (String) arguments.get("carThingId");
	}
}
