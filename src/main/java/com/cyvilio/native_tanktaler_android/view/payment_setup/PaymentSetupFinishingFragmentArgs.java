/*
 * Reads the payment method name and success URL for the finishing screen from a Bundle into a
 * name-keyed map. fromBundle rejects both missing keys and null values, so an instance built that
 * way always holds two non-null strings. The getters cast from the map, and equals, hashCode and
 * toString are all computed from those two values.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;

import java.util.HashMap;

public class PaymentSetupFinishingFragmentArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static PaymentSetupFinishingFragmentArgs fromBundle(Bundle bundle) {
    // The class loader is set on the Bundle before any value is read from it.
    PaymentSetupFinishingFragmentArgs __result = new PaymentSetupFinishingFragmentArgs();
    bundle.setClassLoader(PaymentSetupFinishingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("paymentMethodName")) {
      String paymentMethodName;
      paymentMethodName = bundle.getString("paymentMethodName");
      // Here presence alone is not enough: a stored null is rejected with an
      // IllegalArgumentException, separately from the missing-key error.
      if (paymentMethodName == null) {
        throw new IllegalArgumentException("Argument \"paymentMethodName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paymentMethodName", paymentMethodName);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMethodName\" is missing and does not have an android:defaultValue");
    }
    // The success URL is checked only after the method name, so a Bundle missing both reports the
    // method name.
    if (bundle.containsKey("successUrl")) {
      String successUrl;
      successUrl = bundle.getString("successUrl");
      if (successUrl == null) {
        throw new IllegalArgumentException("Argument \"successUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("successUrl", successUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"successUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public String getPaymentMethodName() {
    return (String) arguments.get("paymentMethodName");
  }

  public String getSuccessUrl() {
    return (String) arguments.get("successUrl");
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || PaymentSetupFinishingFragmentArgs.class != object.getClass()) {
        return false;
    }
    PaymentSetupFinishingFragmentArgs that = (PaymentSetupFinishingFragmentArgs) object;
    if (arguments.containsKey("paymentMethodName") != that.arguments.containsKey("paymentMethodName")) {
      return false;
    }
    if (getPaymentMethodName() != null ? !getPaymentMethodName().equals(that.getPaymentMethodName()) : that.getPaymentMethodName() != null) {
      return false;
    }
    if (arguments.containsKey("successUrl") != that.arguments.containsKey("successUrl")) {
      return false;
    }
    if (getSuccessUrl() != null ? !getSuccessUrl().equals(that.getSuccessUrl()) : that.getSuccessUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the multiplier 31 and counts a null as 0; an empty instance
    // hashes to 961, that is (1*31+0)*31+0.
    int result = 1;
    result = 31 * result + (getPaymentMethodName() != null ? getPaymentMethodName().hashCode() : 0);
    result = 31 * result + (getSuccessUrl() != null ? getSuccessUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints both getter values, showing "null" only for an instance that fromBundle did not fill.
    return "PaymentSetupFinishingFragmentArgs{"
        + "paymentMethodName=" + getPaymentMethodName()
        + ", successUrl=" + getSuccessUrl()
        + "}";
  }
}
