package com.cyvilio.native_tanktaler_android.view.util.views;

/**
 * Views whose current input can be checked for validity.
 */
public interface IValidatingView {
  /**
   * @return Whether this view is in a valid state.
   */
  boolean validate();
}
