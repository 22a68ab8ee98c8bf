/*
 * Carries three error strings (title, message, button label) for the navigation action that leads
 * from the prepare-method screen to the payment-setup error screen. The constructor stores all
 * three values in the arguments map. getArguments copies them into a Bundle when the navigation
 * component asks for them, and getActionId names the action to run. Equality and hashing look at
 * the stored values, so two directions with the same strings are interchangeable.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupError implements NavDirections {
    /**
     * Raw map keyed by argument name; the getters cast its values back to String.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Each key is stored even when its value is null, so all three keys are always present
     * afterwards; no argument is checked for null.
     */
    public PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupError(String errorTitle, String errorMessage, String errorButton, PaymentSetupPrepareMethodFragmentDirections$1 accessTag) {
        this.arguments.put("errorTitle", errorTitle);
        this.arguments.put("errorMessage", errorMessage);
        this.arguments.put("errorButton", errorButton);
    }

    @Override
    public Bundle getArguments() {
        // Because the constructor always puts all three keys, each containsKey check below passes,
        // and the Bundle gets three entries, possibly with null values.
        Bundle __result = new Bundle();
        if (arguments.containsKey("errorTitle")) {
            String errorTitle = (String) arguments.get("errorTitle");
            __result.putString("errorTitle", errorTitle);
        }
        if (arguments.containsKey("errorMessage")) {
            String errorMessage = (String) arguments.get("errorMessage");
            __result.putString("errorMessage", errorMessage);
        }
        if (arguments.containsKey("errorButton")) {
            String errorButton = (String) arguments.get("errorButton");
            __result.putString("errorButton", errorButton);
        }
        return __result;
    }

    public String getErrorTitle() {
        return (String) arguments.get("errorTitle");
    }

    public String getErrorMessage() {
        return (String) arguments.get("errorMessage");
    }

    public String getErrorButton() {
        return (String) arguments.get("errorButton");
    }

    @Override
    public int getActionId() {
        // Resource id of the navigation action; it also feeds into hashCode.
        return com.cyvilio.native_tanktaler_android.R.id.action_paymentSetup_prepareMethod_to_paymentSetupError;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals this one.
        if (object == null || PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupError.class != object.getClass()) {
            return false;
        }
        PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupError that = (PaymentSetupPrepareMethodFragmentDirections$ActionPaymentSetupPrepareMethodToPaymentSetupError) object;
        // Key presence is compared before value, so a missing key and a key stored with null are
        // treated as different.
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
        int result = 1;
        // Standard 31-multiplier fold over the three strings and the action id; with all strings
        // null the fold gives 29791, and the result is then 923521 plus the action id.
        result = 31 * result + (getErrorTitle() != null ? getErrorTitle().hashCode() : 0);
        result = 31 * result + (getErrorMessage() != null ? getErrorMessage().hashCode() : 0);
        result = 31 * result + (getErrorButton() != null ? getErrorButton().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionPaymentSetupPrepareMethodToPaymentSetupError(actionId=" + getActionId() + "){"
                + "errorTitle=" + getErrorTitle()
                + ", errorMessage=" + getErrorMessage()
                + ", errorButton=" + getErrorButton()
                + "}";
    }
}
