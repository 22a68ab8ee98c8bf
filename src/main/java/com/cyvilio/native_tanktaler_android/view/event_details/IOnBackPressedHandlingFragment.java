/*
 * Contract for fragments that react to a back press through a single onBackPressed callback.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

@SuppressWarnings("GeneralJavaQualityAssuranceInspection")
public interface IOnBackPressedHandlingFragment {
  void onBackPressed();
}
