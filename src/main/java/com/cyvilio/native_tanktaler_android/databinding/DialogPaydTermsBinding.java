/*
 * Holds the views of the pay-as-you-drive terms dialog as final fields, each set once by the
 * constructor from views the caller has already found. The class has no inflate or bind factory,
 * so whoever builds it must supply every child view and the RelativeLayout root. getRoot then
 * hands that root back to meet the ViewBinding contract.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** View binding of layout dialog_payd_terms; PayAsYouDriveTermsDialog looks its views up itself. */
public final class DialogPaydTermsBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;
  @NonNull public final RippleView btnActivate;
  @NonNull public final RippleView btnTryAgain;
  @NonNull public final AppCompatCheckBox chkTerms;
  @NonNull public final TextView chkTermsText;
  @NonNull public final LinearLayout containerError;
  @NonNull public final LinearLayout containerSending;
  @NonNull public final ImageView imgSponsorLogo;
  @NonNull public final TextView lblActivePaydText;
  @NonNull public final TextView lblInsuranceName;
  @NonNull public final TextView lblTermsExplanation;

  public DialogPaydTermsBinding(@NonNull RelativeLayout rootView, @NonNull RippleView btnActivate,
      @NonNull RippleView btnTryAgain, @NonNull AppCompatCheckBox chkTerms, @NonNull TextView chkTermsText,
      @NonNull LinearLayout containerError, @NonNull LinearLayout containerSending,
      @NonNull ImageView imgSponsorLogo, @NonNull TextView lblActivePaydText,
      @NonNull TextView lblInsuranceName, @NonNull TextView lblTermsExplanation) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnTryAgain = btnTryAgain;
    this.chkTerms = chkTerms;
    this.chkTermsText = chkTermsText;
    this.containerError = containerError;
    this.containerSending = containerSending;
    this.imgSponsorLogo = imgSponsorLogo;
    this.lblActivePaydText = lblActivePaydText;
    this.lblInsuranceName = lblInsuranceName;
    this.lblTermsExplanation = lblTermsExplanation;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use
   * RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
