/*
 * Callback interface with one no-argument method, onCoreStateChanged, for implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface ICoreStateListener
{
  void onCoreStateChanged();
}
