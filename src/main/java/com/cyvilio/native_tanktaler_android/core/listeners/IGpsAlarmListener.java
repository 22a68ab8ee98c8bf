/*
 * Callback interface with one no-argument method, onGpsAlarmChanged, returning nothing.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IGpsAlarmListener
{
  void onGpsAlarmChanged();
}
