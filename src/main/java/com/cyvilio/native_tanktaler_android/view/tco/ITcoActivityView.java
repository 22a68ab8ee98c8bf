package com.cyvilio.native_tanktaler_android.view.tco;

import android.content.Intent;

import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;

/**
 * Other components that interact with a 'Create-Cost-Event' session.
 */
public interface ITcoActivityView
{
  void onSessionInteractionChanged(TcoSession session);

  void onSessionDataChanged(TcoSession session);

  void onSessionSendingChanged(TcoSession session);

  public void onSessionTypeChanged(final TcoSession session);

  /**
   * Receivers of activity results.
   */
  interface IActivityResultReceiver
  {
    /**
     * Called on every content view that implements this, before the activity passes the result to
     * its own super handler.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
