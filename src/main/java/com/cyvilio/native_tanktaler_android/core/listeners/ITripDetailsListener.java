/*
 * Callback interface whose single method receives the id string of the trip concerned.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface ITripDetailsListener
{
  void onTripDetailsChanged(String tripId);
}
