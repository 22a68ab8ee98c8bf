package com.cyvilio.native_tanktaler_android.util;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Requests location updates from the tracker while the app is in the
 * foreground and the core has tracking enabled, and removes them otherwise.
 */
public class ForegroundLiteLocationClient implements ICarThingListener, ForegroundChecker.IForegroundListener
{
  /**
   * Whether the client requested updates from the tracker or not.
   * Should be  <code>false</code> by default.
   */
  public boolean tracking = false;

  @Override
  public void onForegroundChanged(boolean foreground)
  {
    updateTracking();
  }

  public final void updateTracking()
  {
    // Both conditions are required. A change in either one arrives through onForegroundChanged or
    // onCarThingChanged.
    final boolean shouldTrack = Core.instance.isTrackingEnabled() && ForegroundChecker.foreground;

    // Nothing has changed:
    if(shouldTrack == tracking)
    {
      // Repeated callbacks never request or remove updates twice.
      return;
    }

    if(shouldTrack)
    {
      // Start tracking because app is now in the foreground.
      RydLog.logDebug(this, "Start tracking!");
      Core.instance.location.requestUpdates(this);
    }
    else
    {
      // Stop tracking because app is now not in the foreground.
      RydLog.logDebug(this, "Stop tracking!");
      Core.instance.location.removeUpdates(this);
    }

    // Recorded after the tracker call, so the next comparison reflects what was actually
    // requested.
    tracking = shouldTrack;
  }

  @Override
  public void onCarThingChanged()
  {
    updateTracking();
  }
}
