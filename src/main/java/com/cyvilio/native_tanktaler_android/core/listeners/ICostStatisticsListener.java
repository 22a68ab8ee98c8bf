/*
 * Callback interface declaring the no-argument method onCostStatisticsChanged for implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface ICostStatisticsListener
{
  void onCostStatisticsChanged();
}
