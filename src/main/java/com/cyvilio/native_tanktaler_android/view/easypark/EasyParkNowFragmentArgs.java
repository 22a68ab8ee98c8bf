/*
 * Turns a navigation argument Bundle into a typed holder for one required string, carThingId, and
 * gives that holder value semantics. fromBundle is the only code here that fills the arguments
 * map; getCarThingId, equals, hashCode and toString all read that same entry.
 */
package com.cyvilio.native_tanktaler_android.view.easypark;

import android.os.Bundle;

import java.util.HashMap;

public class EasyParkNowFragmentArgs {
  /**
   * Keyed by argument name; an instance built with the constructor instead of fromBundle stays
   * empty, so its getCarThingId returns null.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static com.cyvilio.native_tanktaler_android.view.easypark.EasyParkNowFragmentArgs fromBundle(
      Bundle bundle) {
    com.cyvilio.native_tanktaler_android.view.easypark.EasyParkNowFragmentArgs __result = new com.cyvilio.native_tanktaler_android.view.easypark.EasyParkNowFragmentArgs();
    // The class loader is set on the bundle before anything is read from it.
    bundle.setClassLoader(com.cyvilio.native_tanktaler_android.view.easypark.EasyParkNowFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, so a returned
    // instance always holds a non-null carThingId.
    if (bundle.containsKey("carThingId")) {
      String carThingId;
      carThingId = bundle.getString("carThingId");
      if (carThingId == null) {
        throw new IllegalArgumentException("Argument \"carThingId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("carThingId", carThingId);
    } else {
      throw new IllegalArgumentException("Required argument \"carThingId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public final String getCarThingId() {
    return (String) arguments.get("carThingId");
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    com.cyvilio.native_tanktaler_android.view.easypark.EasyParkNowFragmentArgs that = (com.cyvilio.native_tanktaler_android.view.easypark.EasyParkNowFragmentArgs) object;
    // Equality needs matching key presence and equal carThingId values, with null counting as
    // equal only to null.
    if (arguments.containsKey("carThingId") != that.arguments.containsKey("carThingId")) {
        return false;
    }
    if (getCarThingId() != null ? !getCarThingId().equals(that.getCarThingId()) : that.getCarThingId() != null) {
        return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int result = 1;
    result = 31 * result + (getCarThingId() != null ? getCarThingId().hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return "EasyParkNowFragmentArgs{"
        + "carThingId=" + getCarThingId() + "}";
  }
}
