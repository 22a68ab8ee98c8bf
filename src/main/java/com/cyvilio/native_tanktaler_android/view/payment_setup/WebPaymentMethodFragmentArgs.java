/*
 * Rebuilds the web payment screen's arguments, the subscription URLs and the payment method name,
 * from a navigation Bundle under the same keys that the web-setup direction writes. fromBundle
 * validates both keys in order and throws on the first problem, so partially filled instances are
 * never returned. The getters cast the stored map values back to their types, and equals and
 * hashCode compare both values.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;
import android.os.Parcelable;

import com.cyvilio.native_tanktaler_android.core.model.payments.PaymentProviderUrls;

import java.io.Serializable;
import java.util.HashMap;

public class WebPaymentMethodFragmentArgs {
    public final HashMap arguments = new HashMap();

    public static WebPaymentMethodFragmentArgs fromBundle(Bundle bundle) {
        WebPaymentMethodFragmentArgs __result = new WebPaymentMethodFragmentArgs();
        // The class loader must be set before reading subscriptionUrls so that a parcelled
        // PaymentProviderUrls can be unmarshalled with the app's classes.
        bundle.setClassLoader(WebPaymentMethodFragmentArgs.class.getClassLoader());
        // subscriptionUrls is checked first, so a Bundle missing both keys reports this key rather
        // than the name.
        if (bundle.containsKey("subscriptionUrls")) {
            PaymentProviderUrls subscriptionUrls;
            // This type test runs before the read; a type that is neither Parcelable nor
            // Serializable fails with UnsupportedOperationException even if the Bundle holds a
            // value.
            if (Parcelable.class.isAssignableFrom(PaymentProviderUrls.class) || Serializable.class.isAssignableFrom(PaymentProviderUrls.class)) {
                // The key only has to be present: a null value is kept as null, while a value of
                // another type causes a ClassCastException in this cast.
                subscriptionUrls = (PaymentProviderUrls) bundle.get("subscriptionUrls");
            } else {
                throw new UnsupportedOperationException(PaymentProviderUrls.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("subscriptionUrls", subscriptionUrls);
        } else {
            throw new IllegalArgumentException("Required argument \"subscriptionUrls\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("paymentMethodName")) {
            String paymentMethodName;
            paymentMethodName = bundle.getString("paymentMethodName");
            // Unlike the URLs, the name must be non-null, matching the check in the web-setup
            // direction's constructor.
            if (paymentMethodName == null) {
                throw new IllegalArgumentException("Argument \"paymentMethodName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("paymentMethodName", paymentMethodName);
        } else {
            throw new IllegalArgumentException("Required argument \"paymentMethodName\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public PaymentProviderUrls getSubscriptionUrls() {
        return (PaymentProviderUrls) arguments.get("subscriptionUrls");
    }

    public String getPaymentMethodName() {
        return (String) arguments.get("paymentMethodName");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || WebPaymentMethodFragmentArgs.class != object.getClass()) {
            return false;
        }
        WebPaymentMethodFragmentArgs that = (WebPaymentMethodFragmentArgs) object;
        // Both fields are compared by key presence and then by value, with nulls equal to each
        // other.
        if (arguments.containsKey("subscriptionUrls") != that.arguments.containsKey("subscriptionUrls")) {
            return false;
        }
        if (getSubscriptionUrls() != null ? !getSubscriptionUrls().equals(that.getSubscriptionUrls()) : that.getSubscriptionUrls() != null) {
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
        int result = 1;
        // Same 31-fold as the direction class but without an action id; for example, null URLs and
        // name hash h give 961+h.
        result = 31 * result + (getSubscriptionUrls() != null ? getSubscriptionUrls().hashCode() : 0);
        result = 31 * result + (getPaymentMethodName() != null ? getPaymentMethodName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WebPaymentMethodFragmentArgs{"
                + "subscriptionUrls=" + getSubscriptionUrls()
                + ", paymentMethodName=" + getPaymentMethodName()
                + "}";
    }
}
