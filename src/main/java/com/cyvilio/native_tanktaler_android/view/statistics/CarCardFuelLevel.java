/*
 * Renders a car's fuel level as a gauge needle and an animated percentage label, together with the
 * date of the last reading, a beta tag and links to the fuel settings. bindViews must run first,
 * because it binds the views and creates the ValueCounter that attach and refresh both use. attach
 * reads the measurement type chosen in the activity's fuel-level preferences, sets which overlays
 * are visible and picks the label formatter. refresh then reads the percentage for that same type
 * and animates both the needle and the counter. The car passed to attach is kept in thing2, where
 * refresh and the settings button read it later.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.main.InternalNavigationScreen;
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.fuellevel.FuelLevelSettingsActivity;
import com.cyvilio.native_tanktaler_android.view.util.ValueCounter;

@SuppressWarnings("unused")
public class CarCardFuelLevel extends ACarCard {

    /**
     * Set by the first refresh; once it is true, each later attach calls refresh again so the
     * needle animates to the new value.
     */
    public boolean needleAnimated = false;
    /**
     * Id of the car from the latest attach; it is passed to the fuel-level settings screen.
     */
    public String  thingId2;
    public CarThing thing2;

    @BindView(R.id.carInfo_fuelLevel_needle)
    public View     imgNeedle;

    @BindView(R.id.carInfo_fuelLevel_value)
    public TextView txtFuelLevel;

    @BindView(R.id.carInfo_fuelLevel_unavailable)
    public ViewGroup unavailableOverlay;

    @BindView(R.id.carInfo_fuelLevel_lastUpdate)
    public TextView lastMeasurement;

    @BindView(R.id.carInfo_fuelLevel_labelChangeSettings)
    public TextView changeSettingsTextView;

    @BindView(R.id.carInfo_fuelLevel_lbl_beta)
    public TextView lblBeta;

    /**
     * Drives the percentage text; bindViews creates it, and each non-lite attach replaces its
     * formatter.
     */
    public ValueCounter valueCounter;

    public CarCardFuelLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Static //


    public static CarCardFactory.CarCardDataSegment getDataSegment(CarThing thing) {
        // The fuel card always reports NORMAL, whatever the car's state; a missing value is
        // handled inside the card by the unavailable overlay.
        return CarCardFactory.CarCardDataSegment.NORMAL;
    }

    // General //
    @Override
    public void attach(CarDetailsActivity activity, CarThing thing) {
        super.attach(activity, thing);

        thing2 = thing;
        thingId2 = thing.getId();

        // Lite cars skip all measurement handling: the date line is hidden but keeps its space,
        // the unavailable overlay is removed, and the counter keeps the formatter it already had.
        if (thing.isLite()) {
            this.lastMeasurement.setVisibility(View.INVISIBLE);
            this.unavailableOverlay.setVisibility(View.GONE);

        } else {
            // The whole card works from one measurement type, read from the activity's fuel-level
            // preferences for this car; the context must be a TankTalerActivity or this cast
            // fails.
            final MeasurementType measurementType =
                ((TankTalerActivity) this.getContext()).getFuelLevelPreferences().getMeasurementType(thing);

            // Set type visibility
            final boolean showBeta = thing.getFuelLevelMeasureTypes().length > 1 && ((TankTalerActivity) this.getContext()).getFuelLevelPreferences().getMeasurementType(thing) == MeasurementType.MEASURED;
            // The beta tag shows only when the car offers more than one measurement type and the
            // chosen type is MEASURED.
            this.lblBeta.setVisibility(showBeta ? View.VISIBLE : View.GONE);

            // Fetch fuel level
            final boolean showFuelLevel =
                thing.getStatus().getFuel() != null && thing.getStatus().getFuel().getFuelLevelPercentage(
                    ((TankTalerActivity) this.getContext()).getFuelLevelPreferences().getMeasurementType(thing)) != null;

            // A value counts as available only when the car has fuel data and a percentage for the
            // chosen type; the date line and the unavailable overlay are then set to opposite
            // visibility.
            if (this.premiumOverlay != null)
                this.premiumOverlay.setVisibility(showFuelLevel ? View.VISIBLE : View.GONE);
            this.lastMeasurement.setVisibility(showFuelLevel ? View.VISIBLE : View.INVISIBLE);
            this.unavailableOverlay.setVisibility(showFuelLevel ? View.GONE : View.VISIBLE);

            // Measured readings use the last-measured label and computed ones the last-computed
            // label, and both fill in the formatted reading date.
            final boolean lastMeasurementIsMeasured = measurementType == MeasurementType.MEASURED;
            final int     resId                     = lastMeasurementIsMeasured ?
                R.string.CARINFO_lbl_fuel_level_last_measured : R.string.CARINFO_lbl_fuel_level_last_computed;

            if (showFuelLevel && thing.getStatus().getFuel() != null) {

                // Measured values print plainly, so 42 becomes "42%", while computed values get a
                // tilde, "~42%".
                this.valueCounter.formatter = lastMeasurementIsMeasured ?
                    new ValueCounter.IValueFormatter() {
                        @Override
                        public CharSequence format(int value) {
                            return value + "%";
                        }
                    }
                    :
                    new ValueCounter.IValueFormatter() {
                        @Override
                        public CharSequence format(int value) {
                            return "~" + value + "%";
                        }
                    };

                lastMeasurement.setText(getResources()
                                            .getString(resId,
                                                       Util.formatDate(thing.getStatus().getFuel()
                                                                  .getFuelLevelDate(measurementType))));

            } else { // Fuel level can not be shown (i.e. not supported or no information available)
                // With no value to show, the counter prints an empty string.
                this.valueCounter.formatter = new ValueCounter.IValueFormatter() {
                    @Override
                    public CharSequence format(int value) {
                        return "";
                    }
                };
                lastMeasurement.setText("");
            }


            // This block runs after the one above and decides the final date text: the date is
            // shown whenever a reading date exists for the chosen type, even without a percentage,
            // and the text is blank otherwise.
            if (thing.getStatus().getFuel() != null && thing.getStatus().getFuel().getFuelLevelDate(measurementType) != null) {
                final String dateString = Util.formatDate(thing.getStatus().getFuel().getFuelLevelDate(measurementType));
                final String text = getResources().getString(resId, dateString);
                lastMeasurement.setText(text);
            } else {
                this.lastMeasurement.setText("");
            }

            // Change/Add settings text (if we have more than one measurement type)
            changeSettingsTextView.setVisibility(thing.getFuelLevelMeasureTypes().length > 1 ? View.VISIBLE : View.GONE);

            // Animate needle (if this was done before we need to refresh to animate again)
            if (this.needleAnimated) {
                this.refresh();
            }
        }

    }

    @Override
    public void detach() {
        // Stops the counter animation when the card is detached.
        this.valueCounter.stop();
    }

    @Override
    public void onPremiumOverlayTapped() {

    }

    @Override
    public void refresh() {
        // The flag is set before the early return, so a card without fuel data also counts as
        // animated.
        this.needleAnimated = true;
        if (this.thing2 == null || this.thing2.getStatus().getFuel() == null)
            return;

        final MeasurementType measurementType =
            ((TankTalerActivity) this.getContext()).getFuelLevelPreferences().getMeasurementType(this.thing2);
        Integer percentage = this.thing2.getStatus().getFuel().getFuelLevelPercentage(measurementType);
        // With no value for the chosen type, the gauge falls back to 75 percent, which puts the
        // needle at -45 degrees.
        if (percentage == null)
            percentage = 75;
        // In lite mode the label shows a fixed "- %" and the counter is not started, but the
        // needle still moves.
        if (Core.instance.isLiteMode()) {
            this.txtFuelLevel.setText("- %");
        } else {
            // A zero reading writes the formatted zero text straight away, before the counter
            // animation starts.
            if (percentage == 0)
                this.txtFuelLevel.setText(this.valueCounter.formatter.format(0));
            // Counts toward the percentage over 750 ms.
            this.valueCounter.animateTo(percentage, 750);
        }

        // Maps 0 to 100 percent onto a half turn from -180 to 0 degrees: 0 gives -180, 50 gives
        // -90 and 100 gives 0.
        final float angle = (((float) percentage) / 100f) * 180f - 180f;

        // Rotates the needle from its current angle to the new one over 500 ms; the overshoot
        // interpolator swings it slightly past the target before it settles.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(this.imgNeedle, "rotation", angle);

        final OvershootInterpolator ip = new OvershootInterpolator();
        anim.setInterpolator(ip);
        anim.setDuration(500).start();

    }

    @Override
    public void bindViews() {
        super.bindViews();

        // Fills the @BindView fields; txtFuelLevel must be bound before the counter below wraps
        // it.
        ButterKnife.bind(this);

        // Starts with the approximate "~" format until attach picks a formatter for the
        // measurement type.
        this.valueCounter = new ValueCounter(this.txtFuelLevel, new ValueCounter.IValueFormatter() {
            @Override
            public CharSequence format(int value) {
                return "~" + value + "%";
            }
        });

        // Both values start at -1 before the first animateTo call.
        this.valueCounter.startValue = -1;
        this.valueCounter.currentValue = -1;

        // Parks the needle at -180 degrees, the angle that refresh computes for 0 percent.
        this.imgNeedle.setRotation(-180f);

    }

    @OnClick(R.id.carInfo_fuelLevel_btnEnterTankSize)
    void onBtnEnterTankSizeTapped() {
        final Context context = this.getContext();

        // Only an Activity context can be finished; with any other context the tap does nothing.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

            // Opens the main overview on its fuel tank capacity screen and closes the current
            // screen.
            activity.startActivity(MainOverviewActivity.createIntent(context, InternalNavigationScreen.FuelTankCapacity));
            activity.finish();
        }
    }

    @OnClick(R.id.carInfo_fuelLevel_btnChangeSettings)
    void onBtnChangeFuelLevelSettingsTapped() {
        final Context context = this.getContext();

        // Opens the fuel-level settings for the car from the latest attach; thingId2 is still null
        // if attach has not run.
        context.startActivity(FuelLevelSettingsActivity.createIntent(context, this.thingId2));
    }
}
