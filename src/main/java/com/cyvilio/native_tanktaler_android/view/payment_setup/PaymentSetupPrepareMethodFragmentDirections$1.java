/*
 * Empty marker type that the direction classes take as their last constructor parameter.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup;

public class PaymentSetupPrepareMethodFragmentDirections$1 {
}
