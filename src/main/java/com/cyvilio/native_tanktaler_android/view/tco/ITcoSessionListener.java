package com.cyvilio.native_tanktaler_android.view.tco;

import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;

/**
 * TcoActivity registers in onResume and unregisters once sending succeeds.
 */
public interface ITcoSessionListener
{
  /**
   * Notifies the activity about changes of the session, including the result of sending it.
   */

  void onSessionSent(final TcoSession session);
}
