/*
 * Callback interface declaring the no-argument method onLatestScoredTripChanged for implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface ILatestScoredTripListener
{
  void onLatestScoredTripChanged();
}
