/*
 * Callback interface with one no-argument method, onCarThingChanged, returning nothing.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface ICarThingListener
{
  void onCarThingChanged();
}
