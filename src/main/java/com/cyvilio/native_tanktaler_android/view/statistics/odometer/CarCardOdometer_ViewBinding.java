/*
 * Wires a CarCardOdometer to its inflated layout: the constructor looks up each required view by
 * id, stores it in the card's fields and hooks the change button to open the odometer update
 * screen. unbind() clears those fields and the click listener and then hands over to the base
 * binding; it can run only once.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.UpdateOdometerActivity;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardOdometer_ViewBinding extends ACarCard_ViewBinding {

  public CarCardOdometer target;

  public View changeButtonView;

  public CarCardOdometer_ViewBinding(final CarCardOdometer target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.odometerRoadView = Utils.findRequiredViewAsType(source, R.id.card_odometer_road, "field 'odometerRoadView'", RoadView.class);
    // The button view is looked up once and kept in changeButtonView, so unbind() can later detach
    // the click listener from it.
    view = Utils.findRequiredView(source, R.id.card_odometer_change_button, "field 'odometerChangeButton' and method 'onChangedOdoClicked'");
    target.odometerChangeButton = Utils.castView(view, R.id.card_odometer_change_button, "field 'odometerChangeButton'", RippleView.class);
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        final ACarCard card = target;
        // The owner is held weakly, so it may already be gone when the click arrives; in that case
        // only a warning is logged and nothing starts.
        final Activity activity = (CarDetailsActivity) card.owner.get();
        if (activity == null) {
          RydLog.logWarning("Tried to update odometer but owner was null");
        } else {
          // The extra is put on the owner's own intent, not on the new one, so the owner's intent
          // carries focusCard=ODOMETER after the update screen starts.
          activity.getIntent().putExtra("focusCard", "ODOMETER");
          // The update screen is given the id of the card's latest thing, so it edits the car this
          // card shows.
          activity.startActivity(UpdateOdometerActivity.createIntent(activity, card.latestThing().getId()));
        }
      }
    });
    target.odometerValueTextView = Utils.findRequiredViewAsType(source, R.id.card_odometer_value_textview, "field 'odometerValueTextView'", TextView.class);
    target.odometerPrefixTextView = Utils.findRequiredViewAsType(source, R.id.card_odometer_prefix, "field 'odometerPrefixTextView'", TextView.class);
    // the suffix view is required but not kept
    Utils.findRequiredViewAsType(source, R.id.card_odometer_suffix, "field 'odometerSuffixTextView'", TextView.class);
    target.odometerSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.card_odometer_subtitle, "field 'odometerSubtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CarCardOdometer target = this.target;
    // Clearing target first makes a second unbind() fail with this exception instead of running
    // again on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.odometerRoadView = null;
    target.odometerChangeButton = null;
    target.odometerValueTextView = null;
    target.odometerPrefixTextView = null;
    target.odometerSubtitleTextView = null;

    // Removing the listener here means a later click on the button cannot reach the card after
    // unbinding.
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
