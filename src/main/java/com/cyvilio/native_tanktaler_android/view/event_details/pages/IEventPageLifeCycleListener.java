/*
 * Optional hooks for page views: the pager adapter calls onResume, onPause, onRecycle and
 * onSelectionChanged as views are bound, scrapped or scrolled.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages;

@SuppressWarnings("GeneralJavaQualityAssuranceInspection")
public interface IEventPageLifeCycleListener {
  void onPause();

  void onLowMemory();

  void onDestroy();

  void onResume();

  void onRecycle();

  void onSelectionChanged(boolean selectedAndIdle);
}
