/*
 * Callback interface with one no-argument method, onBalanceChanged, for implementers to react.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IBalanceListener
{
  void onBalanceChanged();
}
