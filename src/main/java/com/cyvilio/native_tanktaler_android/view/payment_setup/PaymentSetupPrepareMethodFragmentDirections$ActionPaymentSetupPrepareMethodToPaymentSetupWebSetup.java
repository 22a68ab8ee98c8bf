/*
 * Packages the subscription URLs and a payment method name for the navigation action from the
 * prepare-method screen to the web setup screen. The constructor accepts a null URL object but
 * rejects a null name. getArguments later decides how the URL object goes into the Bundle, as a
 * Parcelable or a Serializable, based on the type of PaymentProviderUrls. equals and hashCode
 * compare both values, and hashCode also mixes in the action id.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.cyvilio.native_tanktaler_android.core.model.payments.PaymentProviderUrls;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupWebSetup implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * subscriptionUrls is stored unchecked and may be null; only paymentMethodName is validated.
     */
    public PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupWebSetup(PaymentProviderUrls subscriptionUrls, String paymentMethodName, PaymentSetupPrepareMethodFragmentDirections$1 accessTag) {
        this.arguments.put("subscriptionUrls", subscriptionUrls);
        // A null name fails here at construction time with IllegalArgumentException, before any
        // navigation happens.
        if (paymentMethodName == null) {
            throw new IllegalArgumentException("Argument \"paymentMethodName\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("paymentMethodName", paymentMethodName);
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("subscriptionUrls")) {
            PaymentProviderUrls subscriptionUrls = (PaymentProviderUrls) arguments.get("subscriptionUrls");
            // The Parcelable branch is chosen when the type implements Parcelable, or when the
            // value is null, because casting null succeeds for any type and the Bundle then just
            // holds a null entry under the key.
            if (Parcelable.class.isAssignableFrom(PaymentProviderUrls.class) || subscriptionUrls == null) {
                __result.putParcelable("subscriptionUrls", (Parcelable) Parcelable.class.cast(subscriptionUrls));
            } else if (Serializable.class.isAssignableFrom(PaymentProviderUrls.class)) {
                // Used only when PaymentProviderUrls is not Parcelable but is Serializable and the
                // value is non-null.
                __result.putSerializable("subscriptionUrls", (Serializable) Serializable.class.cast(subscriptionUrls));
            } else {
                // Reached only for a non-null value whose type is neither Parcelable nor
                // Serializable, so the failure shows up when the Bundle is built, not in the
                // constructor.
                throw new UnsupportedOperationException(PaymentProviderUrls.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        // The constructor always stores this key with a non-null value, so this branch always
        // writes a real string.
        if (arguments.containsKey("paymentMethodName")) {
            String paymentMethodName = (String) arguments.get("paymentMethodName");
            __result.putString("paymentMethodName", paymentMethodName);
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
    public int getActionId() {
        return com.cyvilio.native_tanktaler_android.R.id.action_paymentSetup_prepareMethod_to_paymentSetup_webSetup;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupWebSetup.class != object.getClass()) {
            return false;
        }
        PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupWebSetup that = (PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupWebSetup) object;
        // Presence, then value, for each key in turn; PaymentProviderUrls is compared through its
        // own equals method.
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
        // A null URL object adds 0. Example: null URLs with name hash h gives 31*(31*1+0)+h =
        // 961+h, and then 31*(961+h) plus the action id.
        result = 31 * result + (getSubscriptionUrls() != null ? getSubscriptionUrls().hashCode() : 0);
        result = 31 * result + (getPaymentMethodName() != null ? getPaymentMethodName().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionPaymentSetupPrepareMethodToPaymentSetupWebSetup(actionId=" + getActionId() + "){"
                + "subscriptionUrls=" + getSubscriptionUrls()
                + ", paymentMethodName=" + getPaymentMethodName()
                + "}";
    }
}
