/*
 * Shows a car's battery health and voltage on a statistics card and keeps it current while the
 * card is resumed. bindViews must run first, because it creates the color animator and the voltage
 * counter that refresh and detach use. onResume registers the card as a car-thing listener and
 * renders at once. onCarThingChanged sets the status text, icon, visibility and footer, while
 * refresh animates the voltage readout and background color. The health string is mapped through
 * BatteryHealthState in both places, and resolveDataSegment uses the same mapping to choose the
 * card's data segment.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ResourcesFlusher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.battery.BatteryAlarmSettingsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm.EnableNotificationsDialog;
import com.cyvilio.native_tanktaler_android.view.util.ColorAnimator;
import com.cyvilio.native_tanktaler_android.view.util.ValueCounter;
import com.cyvilio.ryd.utils.RydLog;

import java.text.DecimalFormat;
import java.util.Locale;

public class CarCardBattery extends ACarCard
    implements ICarThingListener {

  /**
   * Health states read from the car thing's battery health string; UNKNOWN stands for any string
   * that matches none of the others.
   */
  public enum BatteryHealthState {
    GOOD, WEAK, CRITICAL, BROKEN, UNKNOWN;

    /**
     * Matches only the exact lowercase words, so "Good", " good" and null all give UNKNOWN; the
     * literal is the receiver of equals, so a null value never throws.
     */
    public static BatteryHealthState fromValue(final String value) {
      if ("good".equals(value)) {
        return GOOD;
      }
      if ("weak".equals(value)) {
        return WEAK;
      }
      if ("critical".equals(value)) {
        return CRITICAL;
      }
      if ("broken".equals(value)) {
        return BROKEN;
      }
      return UNKNOWN;
    }
  }

  /**
   * Locale-aware formatter that keeps at most one fraction digit, so 12.64 volts is shown as 12.6,
   * with a comma as separator in locales that use one.
   */
  public final DecimalFormat numberFormat;

  @BindView(R.id.cardContentRoot)
  public View contentRoot;

  @BindView(R.id.batteryImageView)
  public ImageView batteryImageView;

  @BindView(R.id.batteryStatusView)
  public TextView batteryStatusView;

  @BindView(R.id.batteryVoltageView)
  public TextView batteryVoltageView;

  @BindView(R.id.lastMeasurementFooter)
  public TextView lastMeasurementFooter;

  /**
   * Created in bindViews and null until then; it animates the background color of contentRoot and
   * is stopped in detach.
   */
  public ColorAnimator colorAnimator;
  /**
   * Created in bindViews; it counts the voltage view up or down in millivolts and is stopped in
   * detach.
   */
  public ValueCounter valueCounter;

  public CarCardBattery(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    // getInstance is declared to return a NumberFormat, so it is cast to DecimalFormat before the
    // fraction limit is set.
    this.numberFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
    this.numberFormat.setMaximumFractionDigits(1);
  }

  @Override
  public void bindViews() {
    super.bindViews();

    ButterKnife.bind(this);

    this.colorAnimator = new ColorAnimator(this.contentRoot);
    // contentRoot's background must be a plain ColorDrawable, or this cast throws
    // ClassCastException; its color becomes the start color, so the first refresh animates from
    // the color the layout defines.
    final int currentBackgroundColor =  ((ColorDrawable)this.contentRoot.getBackground()).getColor();
    this.colorAnimator.setStartColor(currentBackgroundColor);
    this.valueCounter = new ValueCounter(this.batteryVoltageView, new ValueCounter.IValueFormatter() {
      @Override
      public CharSequence format(final int value) {
        // The counter works in whole millivolts and is converted here, e.g. 12640 becomes 12.64,
        // formatted as "12.6 Volt".
        return CarCardBattery.this.numberFormat.format(value / 1000.0) + " Volt";
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // The card registers before rendering and then draws once at once, so it shows current data
    // without waiting for the next change event.
    Core.instance.registry.carThingListeners.add(this);
    onCarThingChanged();
  }

  @Override
  public void onPause() {
    // Unregistering stops change callbacks while the card is not visible; onResume adds the card
    // again.
    Core.instance.registry.carThingListeners.remove(this);
  }

  @Override
  public void onCarThingChanged() {
    final CarThing carThing = latestThing();

    // Lite things have no battery data, so the card shows placeholder texts and the good icon;
    // visibility is not touched here, so a card hidden earlier for UNKNOWN health stays hidden.
    if (carThing.isLite()) {
      this.batteryImageView.setImageDrawable(loadDrawable(R.drawable.battery_good));
      this.batteryVoltageView.setText(R.string.CARINFO_lbl_battery_empty_volts);
      this.batteryStatusView.setText(R.string.empty);
      this.lastMeasurementFooter.setText(R.string.empty);
    }
    else {
      // The card is shown again first, because an earlier UNKNOWN health may have hidden it.
      setVisibility(VISIBLE);
      switch (BatteryHealthState.fromValue(carThing.getBatteryHealth())) {
        // The default label shares the GOOD branch, so any state without its own case gets the
        // good text and icon.
        default:
        case GOOD:
          this.batteryStatusView.setText(getResources().getString(R.string.CARINFO_lbl_battery_good));
          this.batteryImageView.setImageDrawable(loadDrawable(R.drawable.battery_good));
          break;
        case WEAK:
          this.batteryStatusView.setText(getResources().getString(R.string.CARINFO_lbl_battery_weak));
          this.batteryImageView.setImageDrawable(loadDrawable(R.drawable.battery_weak));
          break;
        case CRITICAL:
          this.batteryStatusView.setText(getResources().getString(R.string.CARINFO_lbl_battery_critical));
          this.batteryImageView.setImageDrawable(loadDrawable(R.drawable.battery_critical));
          break;
        case BROKEN:
          this.batteryStatusView.setText(getResources().getString(R.string.CARINFO_lbl_battery_broken));
          this.batteryImageView.setImageDrawable(loadDrawable(R.drawable.battery_broken));
          break;
        case UNKNOWN:
          // An UNKNOWN health hides the whole card until a later update reports a known health.
          // The footer below is still filled in.
          setVisibility(GONE);
          break;
      }

      // The measurement time is formatted by Util.formatTimestamp and inserted into the localized
      // "last measurement" string.
      this.lastMeasurementFooter.setText(getResources().getString(R.string.CARINFO_lbl_battery_last_measurement, Util.formatTimestamp(carThing.getBatteryLevelTimeStamp())));
    }
  }

  @OnClick(R.id.changeSettingsView)
  void onChangeSettingsTapped() {
    final Context context = getContext();
    if (context == null) {
      RydLog.logWarning(this, "Out of lifecycle. Tap ignored.");
      return;
    }

    // Without a thingId the settings screen has nothing to edit, so the tap is logged and ignored.
    if (StringUtils.isEmpty(this.thingId)) {
      RydLog.logWarning(this, "Can not show Gps Alarm Settings screen: No current thingId. Lifecycle issue?");
      return;
    }

    if (!RydNotificationPresenter.isChannelEnabled(context, "TankTaler_Channel")) {
      final Activity hostingActivity = (Activity) getContext();
      // The dialog needs the support fragment manager of CarDetailsActivity, so other hosts skip
      // it and fall through to the settings screen.
      if (hostingActivity instanceof CarDetailsActivity) {
        final EnableNotificationsDialog dialog = new EnableNotificationsDialog();
        dialog.show(((CarDetailsActivity)hostingActivity).getSupportFragmentManager(), "DIALOG_TAG_ENABLE_NOTIFICATIONS");
        return;
      }
    }

    final Intent intent = BatteryAlarmSettingsActivity.createIntent(context, this.thingId);
    context.startActivity(intent);
  }

  @Override
  public void detach() {
    // Both animations are stopped so neither keeps updating views after the card is detached.
    this.valueCounter.stop();
    this.colorAnimator.stop();
  }

  @Override
  public void refresh() {
    // Each branch below assigns newColor, so it is always set before the color animation starts.
    int newColor;

    final CarThing carThing = latestThing();
    if (carThing.isLite()) {
      this.batteryVoltageView.setText(R.string.CARINFO_lbl_battery_empty);
      newColor = resolveColor(R.color.batteryHealth_good);
    }
    else {
      this.valueCounter.animateTo(carThing.getBatteryVoltageMV(), 1000);

      switch (BatteryHealthState.fromValue(carThing.getBatteryHealth())) {
        case GOOD: newColor = resolveColor(R.color.batteryHealth_good); break;
        case WEAK: newColor = resolveColor(R.color.batteryHealth_weak); break;
        case CRITICAL: newColor = resolveColor(R.color.batteryHealth_critical); break;
        case BROKEN:
        default: newColor = resolveColor(R.color.batteryHealth_dead); break;
      }
    }

    this.colorAnimator.animateTo(newColor, 1000);
  }

  @Override
  public void onPremiumOverlayTapped() {

  }

  public final int resolveColor(final int androidColorResource) {
    return ResourcesFlusher.H(getResources(), androidColorResource, null);
  }

  /**
   * Passing a null theme loads the drawable without resolving theme attributes.
   */
  public final Drawable loadDrawable(final int androidDrawableResource) {
    return getResources().getDrawable(androidDrawableResource, null);
  }

  /**
   * Picks the data segment from the same health mapping: lite things and every known health give
   * NORMAL, e.g. "weak", while an unrecognised or null health gives TEMP_UNAVAILABLE, matching the
   * case where the card hides itself.
   */
  public static CarCardFactory.CarCardDataSegment resolveDataSegment(CarThing carThing) {
    if (carThing.isLite()) {
      return CarCardFactory.CarCardDataSegment.NORMAL;
    }

    final String batteryHealth = carThing.getBatteryHealth();
    CarCardBattery.BatteryHealthState batteryHealthState = CarCardBattery.BatteryHealthState.fromValue(batteryHealth);
    if (batteryHealthState == CarCardBattery.BatteryHealthState.UNKNOWN) {
      return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;
    }

    return CarCardFactory.CarCardDataSegment.NORMAL;
  }
}
