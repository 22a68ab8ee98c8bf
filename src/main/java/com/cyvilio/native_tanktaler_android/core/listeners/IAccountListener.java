/*
 * Callback interface with one no-argument method, onAccountChanged; implementers supply the
 * reaction.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IAccountListener
{
  void onAccountChanged();
}
