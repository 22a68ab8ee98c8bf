/*
 * Binds CarCardFuelLevel's views through ButterKnife. The constructor lets the parent binding bind
 * the base card first. It then looks up each required view by id, stores it in the card's fields
 * and wires the two buttons to the card's tap handlers. unbind clears the card's fields, removes
 * the button listeners and finally hands over to the parent binding.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

@SuppressWarnings("unused")
public class CarCardFuelLevel_ViewBinding extends ACarCard_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    public CarCardFuelLevel target;

    /**
     * These button references are kept only so unbind can remove their listeners.
     */
    public View enterTankSizeButton;
    public View changeSettingsButton;

    public CarCardFuelLevel_ViewBinding(final CarCardFuelLevel target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type; the quoted text names the field in that error.
        target.txtFuelLevel = Utils.findRequiredViewAsType(source, R.id.carInfo_fuelLevel_value, "field 'txtFuelLevel'", TextView.class);
        target.imgNeedle = Utils.findRequiredView(source, R.id.carInfo_fuelLevel_needle, "field 'imgNeedle'");
        target.unavailableOverlay = Utils.findRequiredViewAsType(source, R.id.carInfo_fuelLevel_unavailable, "field 'unavailableOverlay'", ViewGroup.class);
        target.lastMeasurement = Utils.findRequiredViewAsType(source, R.id.carInfo_fuelLevel_lastUpdate, "field 'lastMeasurement'", TextView.class);
        target.changeSettingsTextView = Utils.findRequiredViewAsType(source, R.id.carInfo_fuelLevel_labelChangeSettings, "field 'changeSettingsTextView'", TextView.class);
        target.lblBeta = Utils.findRequiredViewAsType(source, R.id.carInfo_fuelLevel_lbl_beta, "field 'lblBeta'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.carInfo_fuelLevel_btnEnterTankSize, "method 'onBtnEnterTankSizeTapped'");
        enterTankSizeButton = view;
        // The debouncing listener swallows repeated taps in quick succession, so a fast double tap
        // triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnEnterTankSizeTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.carInfo_fuelLevel_btnChangeSettings, "method 'onBtnChangeFuelLevelSettingsTapped'");
        changeSettingsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnChangeFuelLevelSettingsTapped();
            }
        });
    }

    @Override
    public void unbind() {
        CarCardFuelLevel target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.") ;
        this.target = null;
        target.txtFuelLevel = null;
        target.imgNeedle = null;
        target.unavailableOverlay = null;
        target.lastMeasurement = null;
        target.changeSettingsTextView = null;
        target.lblBeta = null;

        enterTankSizeButton.setOnClickListener(null);
        enterTankSizeButton = null;

        changeSettingsButton.setOnClickListener(null);
        changeSettingsButton = null;
        // The parent binding is released last, after this card's own fields and listeners.
        super.unbind();
    }
}
