/*
 * Reads the provider name and payment method name for the prepare-method screen from a Bundle into
 * a name-keyed map. fromBundle requires both keys and rejects null values, throwing
 * IllegalArgumentException with the first failing argument's name. The typed getters cast from the
 * map, and equality, hashing and the string form are derived from the two getter values.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;

import java.util.HashMap;

public class PaymentSetupPrepareMethodFragmentArgs {
  /**
   * Keyed by argument name and written only by fromBundle; instances made with new hold nothing.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static PaymentSetupPrepareMethodFragmentArgs fromBundle(Bundle bundle) {
    // The provider name is validated before the method name, so if both are missing, only the
    // provider name appears in the exception.
    PaymentSetupPrepareMethodFragmentArgs __result = new PaymentSetupPrepareMethodFragmentArgs();
    // The class loader is set on the Bundle before any value is read from it.
    bundle.setClassLoader(PaymentSetupPrepareMethodFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("providerName")) {
      String providerName;
      providerName = bundle.getString("providerName");
      // A key present with a null value fails here instead of being stored, which keeps the
      // getters non-null for Bundle-built instances.
      if (providerName == null) {
        throw new IllegalArgumentException("Argument \"providerName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("providerName", providerName);
    } else {
      throw new IllegalArgumentException("Required argument \"providerName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("paymentMethodName")) {
      String paymentMethodName;
      paymentMethodName = bundle.getString("paymentMethodName");
      if (paymentMethodName == null) {
        throw new IllegalArgumentException("Argument \"paymentMethodName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paymentMethodName", paymentMethodName);
    } else {
      throw new IllegalArgumentException("Required argument \"paymentMethodName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public String getProviderName() {
    // Returns null only for an instance not built through fromBundle.
    return (String) arguments.get("providerName");
  }

  public String getPaymentMethodName() {
    return (String) arguments.get("paymentMethodName");
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || PaymentSetupPrepareMethodFragmentArgs.class != object.getClass()) {
        return false;
    }
    PaymentSetupPrepareMethodFragmentArgs that = (PaymentSetupPrepareMethodFragmentArgs) object;
    if (arguments.containsKey("providerName") != that.arguments.containsKey("providerName")) {
      return false;
    }
    if (getProviderName() != null ? !getProviderName().equals(that.getProviderName()) : that.getProviderName() != null) {
      return false;
    }
    if (arguments.containsKey("paymentMethodName") != that.arguments.containsKey("paymentMethodName")) {
      return false;
    }
    if (getPaymentMethodName() != null ? !getPaymentMethodName().equals(that.getPaymentMethodName()) : that.getPaymentMethodName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the multiplier 31 and counts a null as 0; two null values give
    // 961.
    int result = 1;
    result = 31 * result + (getProviderName() != null ? getProviderName().hashCode() : 0);
    result = 31 * result + (getPaymentMethodName() != null ? getPaymentMethodName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Builds the string from the getters, so an unfilled instance prints "null" for both.
    return "PaymentSetupPrepareMethodFragmentArgs{"
        + "providerName=" + getProviderName()
        + ", paymentMethodName=" + getPaymentMethodName()
        + "}";
  }
}
