/*
 * Holds a TcoPanelTimeManual with a RippleView button for choosing the time and a TextView for the
 * date and time text.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelTimeManual;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_time_manual. */
public final class PanelTcoTimeManualBinding implements ViewBinding {
  @NonNull
  public final TcoPanelTimeManual rootView;

  /**
   * Field names carry the layout's full prefix, unlike the shorter names in the input panel
   * bindings.
   */
  @NonNull
  public final RippleView panelTcoTimeManualChooseTimeButton;

  /**
   * A plain text view; the binding stores no date, so the panel must format and set the text
   * itself.
   */
  @NonNull
  public final TextView panelTcoTimeManualDateTimeText;

  public PanelTcoTimeManualBinding(@NonNull TcoPanelTimeManual rootView, @NonNull RippleView panelTcoTimeManualChooseTimeButton, @NonNull TextView panelTcoTimeManualDateTimeText, @NonNull RippleView unused2) {
    this.rootView = rootView;
    this.panelTcoTimeManualChooseTimeButton = panelTcoTimeManualChooseTimeButton;
    this.panelTcoTimeManualDateTimeText = panelTcoTimeManualDateTimeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
