/*
 * Declares two no-argument callbacks, one for car data changes and one for driver data changes.
 */
package com.cyvilio.native_tanktaler_android.core.ecall;

public abstract interface IECallSetupListener
{
  public abstract void onCarDataChanged();
  
  public abstract void onDriverDataChanged();
}
