/*
 * Callback interface declaring the no-argument method onThingStatisticsWeekChanged for
 * implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IThingStatisticsWeekChangedListener
{
  void onThingStatisticsWeekChanged();
}
