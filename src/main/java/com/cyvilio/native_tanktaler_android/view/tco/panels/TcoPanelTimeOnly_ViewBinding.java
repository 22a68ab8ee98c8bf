/*
 * Binds a TcoPanelTimeOnly to its icon, date-time text, recurrence row and recurrence text. A tap
 * on the sum view gives the session's interaction focus to time, and the focus is written and
 * announced only when it changes. unbind clears the four panel fields and removes the click
 * listener.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

public class TcoPanelTimeOnly_ViewBinding implements Unbinder {
  public TcoPanelTimeOnly target;

  public View sumView;

  public TcoPanelTimeOnly_ViewBinding(final TcoPanelTimeOnly target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.tco_time_icon, "field 'iconView'", ImageView.class);
    target.dateTimeView = Utils.findRequiredViewAsType(source, R.id.tco_time_datetime, "field 'dateTimeView'", TextView.class);
    // The row is bound as a plain View and the recurrence text as a TextView. Both ids must exist
    // in the layout, or the required lookup throws.
    target.recurrenceRow = Utils.findRequiredView(source, R.id.tco_recurrence_row, "field 'recurrenceRow'");
    target.recurrenceView = Utils.findRequiredViewAsType(source, R.id.tco_recurrence, "field 'recurrenceView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tco_time_sum, "method 'onSumTapped'");
    sumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TcoSessionInteraction interaction = target.session.interaction;
        TcoSessionInteraction.InteractionFocus time = TcoSessionInteraction.InteractionFocus.time;
        if (interaction.focus != time) {
          interaction.focus = time;
          interaction.listener.onChanged();
        }
      }
    });
  }

  @Override
  public void unbind() {
    TcoPanelTimeOnly target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.dateTimeView = null;
    target.recurrenceRow = null;
    target.recurrenceView = null;

    sumView.setOnClickListener(null);
    sumView = null;
  }
}
