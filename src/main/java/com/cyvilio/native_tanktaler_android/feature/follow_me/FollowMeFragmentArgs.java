/*
 * Reads the follow-me screen's navigation arguments out of a Bundle and keeps them in a map,
 * exposing the single required carThingId through a getter. The default constructor leaves the map
 * empty, in which case getCarThingId returns null. equals and hashCode compare by that one value.
 */
package com.cyvilio.native_tanktaler_android.feature.follow_me;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class FollowMeFragmentArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static FollowMeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FollowMeFragmentArgs __result = new FollowMeFragmentArgs();
    // Sets the class loader before reading so the Bundle can unpack its contents using this app's
    // classes.
    bundle.setClassLoader(FollowMeFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, so any returned
    // object holds a non-null carThingId.
    if (bundle.containsKey("carThingId")) {
      String carThingId = bundle.getString("carThingId");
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
  @Nullable
  public String getCarThingId() {
    return (String) arguments.get("carThingId");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    FollowMeFragmentArgs that = (FollowMeFragmentArgs) object;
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
    result = 31 * result + ((getCarThingId() != null ? getCarThingId().hashCode() : 0));
    return result;
  }

  @Override
  public String toString() {
    return "FollowMeFragmentArgs{" +
        "carThingId=" + getCarThingId() +
        "}";
  }
}
