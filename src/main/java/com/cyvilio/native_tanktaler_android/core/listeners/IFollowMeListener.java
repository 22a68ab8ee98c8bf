/*
 * Callback interface with one no-argument method, onFollowMeChanged, for implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IFollowMeListener
{
  void onFollowMeChanged();
}
