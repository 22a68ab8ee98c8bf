/*
 * Callback pair separating a received event from a failed one.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IEventListener
{
  void onEventReceived();

  void onEventFailed();
}
