/*
 * Describes the navigation action from the car details screen to the incognito screen, carrying
 * one required carThingId string. The value goes into the arguments map at construction and is
 * copied into a fresh Bundle each time getArguments runs. IncognitoFragmentArgs.fromBundle reads
 * it back by the same key on arrival. getActionId, hashCode and toString all use the same action
 * resource ID.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.cyvilio.native_tanktaler_android.R;

import java.util.HashMap;

public class CarDetailsFragmentDirections$ActionHomeCarDetailsToIncognitoFragment implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public CarDetailsFragmentDirections$ActionHomeCarDetailsToIncognitoFragment(
      @NonNull String carThingId) {
    // Because null is refused here, getCarThingId never returns null on an instance built through
    // this constructor.
    if (carThingId == null) {
      throw new IllegalArgumentException("Argument \"carThingId\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("carThingId", carThingId);
  }

  @NonNull
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("carThingId")) {
      String carThingId = (String) arguments.get("carThingId");
      __result.putString("carThingId", carThingId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Requires an exact class match, so an instance of a subclass never equals this one, even with
    // the same argument.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    CarDetailsFragmentDirections$ActionHomeCarDetailsToIncognitoFragment that = (CarDetailsFragmentDirections$ActionHomeCarDetailsToIncognitoFragment) object;
    if (arguments.containsKey("carThingId") != that.arguments.containsKey("carThingId")) {
        return false;
    }
    if (getCarThingId() != null ? !getCarThingId().equals(that.getCarThingId()) : that.getCarThingId() != null) {
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With the only argument always set, the hash is 31 * (31 + carThingId hash) + action ID, so
    // objects that are equal under equals also hash equally.
    result = 31 * result + ((getCarThingId() != null ? getCarThingId().hashCode() : 0));
    result = 31 * result + R.id.action_home_car_details_to_incognitoFragment;
    return result;
  }

  @Override
  public String toString() {
    return "ActionHomeCarDetailsToIncognitoFragment(actionId=" + R.id.action_home_car_details_to_incognitoFragment + "){" +
        "carThingId=" + getCarThingId() +
        "}";
  }

  @Override
  public int getActionId() {
    return R.id.action_home_car_details_to_incognitoFragment;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getCarThingId() {
    return (String) arguments.get("carThingId");
  }
}
