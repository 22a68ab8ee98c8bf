/*
 * Declares a preferred layout height and a maximum height for views to report.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

public interface IPreferredHeightLayoutView {

  int getPreferredLayoutHeight();
  int getMaxHeight();

}
