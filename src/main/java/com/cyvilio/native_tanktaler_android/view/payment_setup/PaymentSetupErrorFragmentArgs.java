/*
 * Reads the three string arguments of the payment-setup error screen from a Bundle into a
 * name-keyed map and exposes them through typed getters. fromBundle requires every key to be
 * present but, unlike the sibling argument classes, accepts null values. Equality, hashing and
 * toString are all computed from the three getter values.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;

import java.util.HashMap;

public class PaymentSetupErrorFragmentArgs {
  /**
   * The map is keyed by argument name and filled only by fromBundle; the getters cast values back
   * to String.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static PaymentSetupErrorFragmentArgs fromBundle(Bundle bundle) {
    PaymentSetupErrorFragmentArgs __result = new PaymentSetupErrorFragmentArgs();
    // The class loader is set before reading, so any parcelled content in the Bundle is
    // unmarshalled with this app's loader.
    bundle.setClassLoader(PaymentSetupErrorFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("errorTitle")) {
      String errorTitle;
      errorTitle = bundle.getString("errorTitle");
      __result.arguments.put("errorTitle", errorTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"errorTitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("errorMessage")) {
      String errorMessage;
      errorMessage = bundle.getString("errorMessage");
      __result.arguments.put("errorMessage", errorMessage);
    } else {
      throw new IllegalArgumentException("Required argument \"errorMessage\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("errorButton")) {
      String errorButton;
      errorButton = bundle.getString("errorButton");
      __result.arguments.put("errorButton", errorButton);
    } else {
      throw new IllegalArgumentException("Required argument \"errorButton\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public String getErrorTitle() {
    // Returns null both when the key was never stored and when it was stored with a null value.
    return (String) arguments.get("errorTitle");
  }

  public String getErrorMessage() {
    return (String) arguments.get("errorMessage");
  }

  public String getErrorButton() {
    return (String) arguments.get("errorButton");
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || PaymentSetupErrorFragmentArgs.class != object.getClass()) {
        return false;
    }
    PaymentSetupErrorFragmentArgs that = (PaymentSetupErrorFragmentArgs) object;
    if (arguments.containsKey("errorTitle") != that.arguments.containsKey("errorTitle")) {
      return false;
    }
    if (getErrorTitle() != null ? !getErrorTitle().equals(that.getErrorTitle()) : that.getErrorTitle() != null) {
      return false;
    }
    if (arguments.containsKey("errorMessage") != that.arguments.containsKey("errorMessage")) {
      return false;
    }
    if (getErrorMessage() != null ? !getErrorMessage().equals(that.getErrorMessage()) : that.getErrorMessage() != null) {
      return false;
    }
    if (arguments.containsKey("errorButton") != that.arguments.containsKey("errorButton")) {
      return false;
    }
    if (getErrorButton() != null ? !getErrorButton().equals(that.getErrorButton()) : that.getErrorButton() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash combines the three values with the multiplier 31 and counts a null as 0; for
    // example, all three null gives 31, then 961, then 29791.
    int result = 1;
    result = 31 * result + (getErrorTitle() != null ? getErrorTitle().hashCode() : 0);
    result = 31 * result + (getErrorMessage() != null ? getErrorMessage().hashCode() : 0);
    result = 31 * result + (getErrorButton() != null ? getErrorButton().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Absent or null values are printed as "null".
    return "PaymentSetupErrorFragmentArgs{"
        + "errorTitle=" + getErrorTitle()
        + ", errorMessage=" + getErrorMessage()
        + ", errorButton=" + getErrorButton()
        + "}";
  }
}
