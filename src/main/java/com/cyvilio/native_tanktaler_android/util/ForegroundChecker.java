/*
 * Tracks a static foreground flag and two deadlines that startTimers moves forward on each call.
 * setForeground notifies every foreground listener only when the flag actually changes. The two
 * runnables are posted on the shared handler and act only if their deadline has passed when they
 * run, so a later startTimers call turns earlier posts into no-ops. Once its deadline passes, the
 * background check sets the flag to false and the session check tells every session listener that
 * a new session begins. handler must be assigned before startTimers is called.
 */
package com.cyvilio.native_tanktaler_android.util;

import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Checks whether the app is currently in the foreground or not.
 */
public class ForegroundChecker
{
  /////////////////////////////////////////////////////////////////////////////
  // Interfaces ///////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  public interface IForegroundListener
  {
    /**
     * Receives the new value, and is called only when it differs from the previous one.
     */
    void onForegroundChanged(boolean foreground);
  }

  public interface ISessionEndListener
  {
    /**
     * Called by sessionCheck once five minutes pass after the latest startTimers call.
     */
    void onSessionStarted();
  }

  /////////////////////////////////////////////////////////////////////////////
  // Constants ////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  public static final long  sessionTimeout = TimeUnit.MINUTES.toMillis(5);

  /**
   * Ten seconds after the latest startTimers call, with no newer call, the app is marked as
   * background; the session timeout is five minutes.
   */
  public static final long backgroundDelay = TimeUnit.SECONDS.toMillis(10);

  /////////////////////////////////////////////////////////////////////////////
  // Fields ///////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Whether the app is currently in the foreground.
   * The default value assumes that the app is in the background initially.
   * Otherwise, listeners wouldn't be notified when the app is launched the
   * first time.
   */
  public static boolean foreground = false;

  public static final ArrayList<IForegroundListener> foregroundListeners = new ArrayList<>();

  public static final ArrayList<ISessionEndListener> sessionEndListeners = new ArrayList<>();

  /**
   * Absolute wall-clock times in milliseconds; startTimers overwrites both, which is what makes
   * callbacks posted earlier do nothing.
   */
  public static       long                           backgroundDeadline, sessionDeadline;

  public static TTHandler handler;

  /////////////////////////////////////////////////////////////////////////////
  // Public Methods ///////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  public static void setForeground(boolean newState)
  {
    // Update state only if it was changed.
    if(newState == foreground)
    {
      return;
    }

    foreground = newState;

    RydLog.logInfo("ForegroundChecker", (foreground ? "--- FOREGROUND ---" : "--- BACKGROUND ---"));

    for(IForegroundListener aForegroundListener : foregroundListeners)
    {
      aForegroundListener.onForegroundChanged(foreground);
    }
  }

  public static void startTimers()
  {
    // ### Background Timer ###

    backgroundDeadline = System.currentTimeMillis() + backgroundDelay;
    // The extra 10 ms makes the callback run after the deadline, so its >= check passes. Example:
    // a call at t=0 sets the deadline to 10000 and posts for 10010; another call at t=4000 sets
    // 14000, so the run at 10010 returns and the run at 14010 goes to background.
    handler.postDelayed(backgroundCheck, backgroundDelay + 10);

    // ### Session Timer ###

    sessionDeadline = System.currentTimeMillis() + sessionTimeout;
    handler.postDelayed(sessionCheck, sessionTimeout + 10);
  }

  public static final Runnable backgroundCheck = new Runnable() {
    @Override
    public void run()
    {
      final long now = System.currentTimeMillis();
      if(now >= backgroundDeadline)
      {
        setForeground(false);
      }
    }
  };

  public static final Runnable sessionCheck = new Runnable() {
    @Override
    public void run()
    {
      final long now = System.currentTimeMillis();
      if(now >= sessionDeadline)
      {
        RydLog.logInfo("ForegroundChecker", "New session started!");
        for(ISessionEndListener aSessionEndListener : sessionEndListeners)
        {
          aSessionEndListener.onSessionStarted();
        }
      }
    }
  };
}
