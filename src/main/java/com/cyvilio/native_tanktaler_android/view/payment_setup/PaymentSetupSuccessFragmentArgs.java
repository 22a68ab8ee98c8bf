/*
 * Reads the single required payment method name for the success screen back out of a navigation
 * Bundle. fromBundle is the only place that fills the arguments map. It rejects a Bundle that
 * lacks the key or holds null under it, so getPaymentMethodName on an instance built this way
 * never returns null.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;

import java.util.HashMap;

public class PaymentSetupSuccessFragmentArgs {
    public final HashMap arguments = new HashMap();

    public static PaymentSetupSuccessFragmentArgs fromBundle(Bundle bundle) {
        PaymentSetupSuccessFragmentArgs __result = new PaymentSetupSuccessFragmentArgs();
        // Sets the class loader before any value is read, so the Bundle can unmarshal its contents
        // with this app's classes.
        bundle.setClassLoader(PaymentSetupSuccessFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("paymentMethodName")) {
            String paymentMethodName;
            paymentMethodName = bundle.getString("paymentMethodName");
            // A key that is present but null is rejected just like a missing key, though with a
            // different message.
            if (paymentMethodName == null) {
                throw new IllegalArgumentException("Argument \"paymentMethodName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("paymentMethodName", paymentMethodName);
        } else {
            // There is no default value, so a Bundle without this key always fails here.
            throw new IllegalArgumentException("Required argument \"paymentMethodName\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getPaymentMethodName() {
        return (String) arguments.get("paymentMethodName");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || PaymentSetupSuccessFragmentArgs.class != object.getClass()) {
            return false;
        }
        PaymentSetupSuccessFragmentArgs that = (PaymentSetupSuccessFragmentArgs) object;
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
        // With only one field this is 31 plus the name's hash, or 31 when the name is null; the
        // action id is not included because args carry none.
        int result = 1;
        result = 31 * result + (getPaymentMethodName() != null ? getPaymentMethodName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentSetupSuccessFragmentArgs{"
                + "paymentMethodName=" + getPaymentMethodName()
                + "}";
    }
}
