/*
 * Callback interface with one no-argument method, onIncognitoChanged, for implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IIncognitoListener
{
  void onIncognitoChanged();
}
