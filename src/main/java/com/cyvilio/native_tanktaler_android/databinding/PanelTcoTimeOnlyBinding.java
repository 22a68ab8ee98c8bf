/*
 * Binds a TcoPanelTimeOnly to a recurrence LinearLayout, an AppCompat date-time text, an AppCompat
 * icon and a recurrence TextView. The recurrence text has its own container field, so the
 * container and the text are separate references and each must be handled on its own.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelTimeOnly;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_time_only. */
public final class PanelTcoTimeOnlyBinding implements ViewBinding {
  @NonNull
  public final TcoPanelTimeOnly rootView;

  /**
   * Its name carries the input time-only prefix while the other fields carry the time-only prefix;
   * use it as written.
   */
  @NonNull
  public final LinearLayout panelTcoInputTimeOnlyRecurrenceContainer;

  /**
   * An AppCompatTextView, unlike the plain TextView used for the recurrence text.
   */
  @NonNull
  public final AppCompatTextView panelTcoTimeOnlyDateTimeText;

  @NonNull
  public final AppCompatImageView panelTcoTimeOnlyIcon;

  @NonNull
  public final TextView panelTcoTimeOnlyRecurrence;

  public PanelTcoTimeOnlyBinding(@NonNull TcoPanelTimeOnly rootView, @NonNull RippleView unused0, @NonNull LinearLayout panelTcoInputTimeOnlyRecurrenceContainer, @NonNull AppCompatTextView panelTcoTimeOnlyDateTimeText, @NonNull AppCompatImageView panelTcoTimeOnlyIcon, @NonNull TextView panelTcoTimeOnlyRecurrence) {
    this.rootView = rootView;
    this.panelTcoInputTimeOnlyRecurrenceContainer = panelTcoInputTimeOnlyRecurrenceContainer;
    this.panelTcoTimeOnlyDateTimeText = panelTcoTimeOnlyDateTimeText;
    this.panelTcoTimeOnlyIcon = panelTcoTimeOnlyIcon;
    this.panelTcoTimeOnlyRecurrence = panelTcoTimeOnlyRecurrence;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
