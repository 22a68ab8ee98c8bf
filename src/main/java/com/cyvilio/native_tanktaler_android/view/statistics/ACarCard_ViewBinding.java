/*
 * Binds ACarCard's premium overlay with plain findViewById, so a layout without it leaves the
 * field null, which ACarCard checks before use; unbind clears the field once and throws on a
 * second call.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;

import butterknife.Unbinder;

import com.cyvilio.native_tanktaler_android.R;

public class ACarCard_ViewBinding implements Unbinder {
  public ACarCard target;

  public ACarCard_ViewBinding(ACarCard target, View source) {
    this.target = target;

    target.premiumOverlay = source.findViewById(R.id.premium_overlay);
  }

  @Override
  public void unbind() {
    ACarCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.premiumOverlay = null;
  }
}
