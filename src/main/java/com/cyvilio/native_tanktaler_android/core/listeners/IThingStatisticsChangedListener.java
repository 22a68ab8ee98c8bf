/*
 * Callback interface with one no-argument method, onThingStatisticsChanged, for implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IThingStatisticsChangedListener
{
  void onThingStatisticsChanged();
}
