/*
 * Lets the user pick, for one car, whether fuel consumption uses user input or measured values,
 * shown as two radio buttons, and saves the pick when Done is tapped. onCreate wires the tap
 * handlers, reads the car id from the intent, loads the car and its stored mode, and checks the
 * matching radio button. The measurementType field is the shared state: both tap handlers and
 * setUserInputMode overwrite it, and the Done handler writes it to UI storage under a per-car key.
 * If the id extra is empty the activity logs an error and finishes without loading anything.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.fuelConsumption;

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

public class FuelConsumptionSettingsActivity extends TankTalerActivity
{
    /**
     * Bound in onCreate to radioBtnRead and radioBtnCalculated; every handler checks one of the
     * pair and unchecks the other.
     */
    public TTRadioButton measuredRadioButton;
    public TTRadioButton   userInputRadioButton;

    public CarThing       carThing;
    /**
     * Null until onCreate reads storage; after the else branch it holds only USER_INPUT or
     * MEASURED, because null and any other value are turned into USER_INPUT.
     */
    public MeasurementType measurementType;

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
                // The key carries the car id, so a car with id "42" is stored under
                // "fuelConsumption_42" and each car keeps its own choice.
                getUiStorage().putObject("fuelConsumption_" + carThing.getId(), measurementType, MeasurementType.class, false);
            }
            finish();
        });

        // The extra key must match what the launching screen puts into the intent.
        final String thingId = getIntent().getStringExtra("EXTRA_KEY_THING_ID");

        // finish() does not end onCreate, so the loading code sits in the else branch to keep it
        // from running with no id.
        if (StringUtils.isEmpty(thingId)) {
            RydLog.logError(this, "Could not get thing id. Aborted.");
            finish();
        }
        else {
            // The lookup can return null; storage is then skipped and the mode falls back to
            // USER_INPUT below.
            carThing = Core.instance.things.getCarThing(thingId);

            if (carThing != null) {
                measurementType = getUiStorage().getFuelConsumptionType(carThing);
            }

            if (measurementType == null) {
                measurementType = MeasurementType.USER_INPUT;
            }

            if (measurementType == null) {
                RydLog.logWarning(this, "No measurement type chosen yet. Fallback to USER_INPUT.");
                measurementType = MeasurementType.USER_INPUT;
            }

            // The default case assigns USER_INPUT and falls through, so an unexpected stored value
            // ends up drawn as user input.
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
     * Shared by the tap handler and by the switch's fallback, so the radio state and the field
     * always change together.
     */
    public final void setUserInputMode() {
        measuredRadioButton.setChecked(false, true);
        userInputRadioButton.setChecked(true, true);
        measurementType = MeasurementType.USER_INPUT;
    }
}
