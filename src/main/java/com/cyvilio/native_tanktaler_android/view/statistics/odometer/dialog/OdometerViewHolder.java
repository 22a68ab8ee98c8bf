/*
 * Holds the odometer dialog's views as public fields. OdometerViewHolder_ViewBinding fills them
 * from a layout and clears them on unbind; nothing here reads or changes them.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;

public class OdometerViewHolder {

  /**
   * Views of the input step: its root, the number pad, an info line and an error line.
   */
  @BindView(R.id.LAYOUT_ODOMETER_input)
  public View odometerInputRoot;
  @BindView(R.id.VIEW_ODOMETER_numPad)
  public NumberPadView odometerNumPad;
  @BindView(R.id.TEXT_ODOMETER_info)
  public TextView odometerTextView;
  @BindView(R.id.TEXT_ODOMETER_errorMessage)
  public TextView odometerErrorTextView;

  @BindView(R.id.LAYOUT_ODOMETER_confirmation)
  public View odometerConfirmationRoot;
  @BindView(R.id.TEXT_ODOMETER_confirmation)
  public TextView odometerConfirmationText;

  @BindView(R.id.LAYER_layer_progressBar)
  public View odometerProgressBarContainer;

}
