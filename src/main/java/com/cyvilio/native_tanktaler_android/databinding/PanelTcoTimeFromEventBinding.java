/*
 * Binds a TcoPanelTimeFromEvent to a RippleView for choosing the trip end and three text views: a
 * no-place-yet label, the trip end address and the trip end time.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelTimeFromEvent;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_time_from_event. */
public final class PanelTcoTimeFromEventBinding implements ViewBinding {
  @NonNull
  public final TcoPanelTimeFromEvent rootView;

  @NonNull
  public final RippleView btnChooseTripEnd;

  /**
   * Kept apart from the address and time labels, so each of the three text views is set on its
   * own.
   */
  @NonNull
  public final TextView lblNoPlaceYetChosen;

  /**
   * Address and time are separate TextViews; updating a shown trip end means setting both.
   */
  @NonNull
  public final TextView lblTripEndAddress;

  @NonNull
  public final TextView lblTripEndTime;

  public PanelTcoTimeFromEventBinding(@NonNull TcoPanelTimeFromEvent rootView, @NonNull RippleView btnChooseTripEnd, @NonNull RippleView unused1, @NonNull TextView lblNoPlaceYetChosen, @NonNull TextView lblTripEndAddress, @NonNull TextView lblTripEndTime) {
    this.rootView = rootView;
    this.btnChooseTripEnd = btnChooseTripEnd;
    this.lblNoPlaceYetChosen = lblNoPlaceYetChosen;
    this.lblTripEndAddress = lblTripEndAddress;
    this.lblTripEndTime = lblTripEndTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
