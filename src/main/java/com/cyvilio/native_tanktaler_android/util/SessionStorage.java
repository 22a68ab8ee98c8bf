/*
 * Keeps a Bundle that is cleared in two cases: when ForegroundChecker's session deadline expires,
 * and when the core state goes from logged in to logged out. The constructor registers the
 * instance with both sources.
 */
package com.cyvilio.native_tanktaler_android.util;

import android.os.Bundle;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreState;
import com.cyvilio.native_tanktaler_android.core.listeners.ICoreStateListener;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Holds data for the current session. The data is cleared when the session
 * ends or the user logs out.
 */
public class SessionStorage implements ForegroundChecker.ISessionEndListener, ICoreStateListener
{
  public final Bundle data = new Bundle();

  public boolean wasLoggedIn;

  public SessionStorage()
  {
    if(!ForegroundChecker.sessionEndListeners.contains(this))
    {
      ForegroundChecker.sessionEndListeners.add(this);
    }

    Core.instance.registry.coreStateListeners.add(this);
  }

  @Override
  public void onSessionStarted()
  {
    RydLog.logInfo(this, "Resetting storage: Session ended.");
    data.clear();
  }

  @Override
  public void onCoreStateChanged()
  {
    CoreState state = Core.instance.state;
    state.refresh();

    final boolean isLoggedIn = state.loggedIn;

    // Only the logged-in to logged-out transition clears; wasLoggedIn starts false, so the first
    // state change never clears.
    if(wasLoggedIn && !isLoggedIn)
    {
      RydLog.logInfo(this, "Resetting storage: Logged out.");
      data.clear();
    }

    wasLoggedIn = isLoggedIn;
  }
}
