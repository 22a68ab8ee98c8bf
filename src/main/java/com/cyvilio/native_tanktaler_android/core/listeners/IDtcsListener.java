/*
 * Callback interface with one no-argument method, onDtcsChanged, returning nothing.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

public interface IDtcsListener
{
  void onDtcsChanged();
}
