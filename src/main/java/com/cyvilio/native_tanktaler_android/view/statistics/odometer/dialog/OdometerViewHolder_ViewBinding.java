/*
 * Looks up each of the holder's views in a source view by id and stores it in the matching holder
 * field; unbind() drops those references again. The holder is kept in target, and that field also
 * marks whether the binding is still live, so unbind() may run only once and throws on a second
 * call.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;

public class OdometerViewHolder_ViewBinding implements Unbinder {

  public OdometerViewHolder target;

  public OdometerViewHolder_ViewBinding(OdometerViewHolder target, View source) {
    this.target = target;

    // Unlike the other lookups, plain findViewById returns null instead of failing when the layout
    // has no such view. This field alone may therefore be null after binding.
    target.odometerInputRoot = source.findViewById(R.id.LAYOUT_ODOMETER_input);
    // Each required lookup throws, naming the quoted field, when the id is missing or the view is
    // not of the requested class.
    target.odometerNumPad = Utils.findRequiredViewAsType(source, R.id.VIEW_ODOMETER_numPad, "field 'odometerNumPad'", NumberPadView.class);
    target.odometerTextView = Utils.findRequiredViewAsType(source, R.id.TEXT_ODOMETER_info, "field 'odometerTextView'", TextView.class);
    target.odometerErrorTextView = Utils.findRequiredViewAsType(source, R.id.TEXT_ODOMETER_errorMessage, "field 'odometerErrorTextView'", TextView.class);
    target.odometerConfirmationRoot = Utils.findRequiredView(source, R.id.LAYOUT_ODOMETER_confirmation, "field 'odometerConfirmationRoot'");
    target.odometerConfirmationText = Utils.findRequiredViewAsType(source, R.id.TEXT_ODOMETER_confirmation, "field 'odometerConfirmationText'", TextView.class);
    target.odometerProgressBarContainer = Utils.findRequiredView(source, R.id.LAYER_layer_progressBar, "field 'odometerProgressBarContainer'");
  }

  @Override
  public void unbind() {
    OdometerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.odometerInputRoot = null;
    target.odometerNumPad = null;
    target.odometerTextView = null;
    target.odometerErrorTextView = null;
    target.odometerConfirmationRoot = null;
    target.odometerConfirmationText = null;
    target.odometerProgressBarContainer = null;
  }
}
