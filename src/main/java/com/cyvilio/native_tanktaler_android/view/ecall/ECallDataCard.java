/*
 * Info card whose useDarkIcon answer is the darkInfoButton flag, true by default and changed
 * through setDarkInfoButton or direct field access.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView;

public class ECallDataCard extends BasicInfoCardView {
  public boolean darkInfoButton = true;

  public ECallDataCard(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean useDarkIcon() {
    return darkInfoButton;
  }

  public void setDarkInfoButton(boolean darkInfoButton) {
    this.darkInfoButton = darkInfoButton;
  }
}
