/*
 * Callback interface with one no-argument method, onPaymentMethodsChanged, returning nothing.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IPaymentMethodsListener
{
  void onPaymentMethodsChanged();
}
