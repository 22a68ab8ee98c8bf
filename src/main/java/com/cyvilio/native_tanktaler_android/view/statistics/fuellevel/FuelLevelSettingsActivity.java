/*
 * Lets the user pick, for one car, whether fuel level uses user input or measured values and saves
 * the pick under a per-car key when Done is tapped. onCreate wires the two tap handlers, reads the
 * car id from the intent, loads the stored mode and checks the matching radio button. The
 * measurementType field is the shared state that the handlers overwrite and the Done handler
 * persists. With no stored value the screen starts in user-input mode.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.fuellevel;

import android.os.Bundle;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.view.statistics.UserFeedbackHandler;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.databinding.ActivityFuelLevelSettingsBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;
import com.cyvilio.ryd.utils.RydLog;

public class FuelLevelSettingsActivity extends TankTalerActivity
{
    public TTRadioButton measuredRadioButton;
    public TTRadioButton   userInputRadioButton;

    public CarThing       carThing;
    /**
     * The MEASURED start value is replaced in onCreate whenever a car id arrives; it stays only
     * when the id is empty and the screen is closing.
     */
    public MeasurementType measurementType = MeasurementType.MEASURED;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ActivityFuelLevelSettingsBinding binding = ActivityFuelLevelSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userInputRadioButton = binding.radioBtnCalculated;
        measuredRadioButton = binding.radioBtnRead;

        binding.lblGiveFeedback.setOnClickListener(view -> UserFeedbackHandler.showCoachMark(this));

        binding.rippleViewCalculated.setOnClickListener(view -> setUserInputMode());
        binding.rippleViewRead.setOnClickListener(view -> {
            measuredRadioButton.setChecked(true, true);
            userInputRadioButton.setChecked(false, true);
            measurementType = MeasurementType.MEASURED;
        });

        binding.btnDone.setOnClickListener(view -> {
            // The choice is stored per car before the screen closes.
            if (carThing != null) {
                // The key carries the car id, so car "42" is stored under "fuelLevel_42", separate
                // from the fuel consumption key.
                getUiStorage().putObject("fuelLevel_" + carThing.getId(), measurementType, MeasurementType.class, false);
            }
            finish();
        });

        final String thingId = getIntent().getStringExtra("EXTRA_KEY_THING_ID");

        // finish() does not end onCreate, so the loading code is kept in the else branch.
        if (StringUtils.isEmpty(thingId)) {
            RydLog.logError(this, "Could not get thing id. Aborted.");
            finish();
        }
        else {
            carThing = Core.instance.things.getCarThing(thingId);

            // carThing is passed even when the lookup returned null.
            measurementType = getUiStorage().getFuelLevelType(carThing);
            // CALCULATED matches neither case label, so it reaches default: stored null becomes
            // CALCULATED, then USER_INPUT, and setUserInputMode runs.
            if (measurementType == null) measurementType = MeasurementType.CALCULATED;

            // The default case falls through into USER_INPUT, so every value other than MEASURED
            // is shown as user input.
            switch (this.measurementType) {
                default:
                    measurementType = MeasurementType.USER_INPUT;
                    // No break! If we don't know what type of measurement should be used yet,
                    // fall back mode user input.
                case USER_INPUT:
                    setUserInputMode();
                    break;
                case MEASURED:
                    userInputRadioButton.setChecked(false, true);
                    measuredRadioButton.setChecked(true, true);
                    measurementType = MeasurementType.MEASURED;
                    break;
            }
        }
    }

    /**
     * Shared by the tap handler and by the switch's fallback so the radio buttons and the field
     * stay in step.
     */
    public final void setUserInputMode() {
        measuredRadioButton.setChecked(false, true);
        userInputRadioButton.setChecked(true, true);
        measurementType = MeasurementType.USER_INPUT;
    }
}
