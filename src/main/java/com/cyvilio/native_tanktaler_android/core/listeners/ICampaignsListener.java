/*
 * Callback interface whose single no-argument method onCampaignsChanged implementers must provide.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface ICampaignsListener
{
  void onCampaignsChanged();
}
