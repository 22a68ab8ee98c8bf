/*
 * Callback interface with one no-argument method, onUserChanged, returning nothing.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IUserListener
{
  void onUserChanged();
}
