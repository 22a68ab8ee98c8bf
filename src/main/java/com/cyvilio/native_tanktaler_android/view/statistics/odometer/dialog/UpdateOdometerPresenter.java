package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.pair.CarFieldDto;
import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.model.thing.OdometerData;
import com.cyvilio.native_tanktaler_android.core.things.PatchCarThingRequestListener;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.math.BigDecimal;

/**
 * Holds the typed odometer in km, decides whether a cost confirmation is needed before saving, and
 * reports the save result to the view.
 */
public class UpdateOdometerPresenter implements PatchCarThingRequestListener {

    public final IUpdateOdometerView view;
    public final CarThing carThing;
    public final OdometerValue odometerValue;

    /**
     * A missing thing closes the view at once, even before the view has stored this presenter.
     * odometerValue is still set, because a final field must be assigned on every path.
     */
    public UpdateOdometerPresenter(final IUpdateOdometerView view, final String carThingId) {
        this.view = view;


        carThing = Core.instance.things.getCarThing(carThingId);
        if (carThing == null) {
            RydLog.logError("Aborting odometer entry: Thing with id " + carThingId + " is no longer available.");
            odometerValue = new OdometerValue(0);
            view.close();
            return;
        }
        // Starts from the car's current km, so confirming an unchanged value means zero distance
        // and no cost.
        odometerValue = new OdometerValue(carThing.getOdometerKM());
        final String odometerString = StringUtils.formatNumber(odometerValue.value);

        this.view.showOdometer(odometerString);
        this.view.showCarAvatar(carThing.getAvatar());
        this.view.setCarName(carThing.getNickName());
    }

    @Override
    public final void onSuccess() {
        view.showSuccess();
        // Success is shown before the view is closed.
        view.hideSaveProgress();
        view.close();
    }

    @Override
    public final void onFailure() {
        // The view stays open with the error shown; the next done click hides it again first.
        view.hideSaveProgress();
        view.showError();
    }

    public final void onDoneClicked() {
        view.hideError();

        double totalCostDouble = 0.0;

        // Local approximation of the cost
        if (carThing.payAsYouDriveAspect().getState() == CarThingAspectPayAsYouDrive.PayAsYouDriveState.activeWithKmCost) {
            // Negative when a lower value is entered; the cost is then at most zero, so no cost
            // confirmation is shown.
            final double kmsConductedSinceLastOdometer = odometerValue.value - carThing.getOdometerKM();
            totalCostDouble = carThing.payAsYouDriveAspect().getPricePerKmEuro() * kmsConductedSinceLastOdometer;

            // Capped by the maximum paid distance
            final double maxAmount = carThing.payAsYouDriveAspect().getPricePerKmEuro() * ((double) carThing.payAsYouDriveAspect().getMaxPaidDistanceMPerCY() / 1000);
            totalCostDouble = Math.min(totalCostDouble, maxAmount);
        }

        final BigDecimal totalCostEuro = BigDecimal.valueOf(totalCostDouble);

        // Without initial sync, cost or active state no cost confirmation is shown
        OdometerData odometerData = carThing.getStatus().getOdometerData();
        if (odometerData == null) {
            RydLog.logWarning(this, "Missing Odometer data! Fallback to initial-sync-not-done.");
            odometerData = new OdometerData();
        }
        // A cost confirmation needs all three: initial sync done, cost above zero, and an active
        // state. Any other active state besides activeWithKmCost keeps the cost at 0, so the value
        // is sent directly.
        if (!odometerData.hasDoneInitialSync() || totalCostEuro.compareTo(BigDecimal.ZERO) <= 0 || !carThing.payAsYouDriveAspect().getState().isActiveState()) {

            // first time
            if (!odometerData.hasDoneInitialSync() && carThing.payAsYouDriveAspect().getState().isActiveState()) {
                view.hideInputPad();
                view.showConfirmCostFirstTime(carThing.payAsYouDriveAspect().getInsuranceProductName());
            } else {
                view.showSaveProgress();
                sendOdometer();
            }
        } else {
            view.hideInputPad();
            final PriceEntity priceEntity = new PriceEntity(totalCostEuro, PriceCurrency.EuroDeciCent.getFractionDigits(), PriceCurrency.EuroDeciCent.getCurrency());
            final String odometerString = StringUtils.formatNumber(odometerValue.value);
            final String insuranceProductName = carThing.payAsYouDriveAspect().getInsuranceProductName();

            view.showConfirmCost(odometerString, insuranceProductName, PriceEntityKtxKt.formatPrice(priceEntity, true, 2, null));
        }
    }

    /**
     * The field is set before the patch request is sent. The result comes back through onSuccess
     * or onFailure, because this presenter is passed as the listener.
     */
    public final void sendOdometer() {
        CarPatchDto.INSTANCE.set(CarFieldDto.ODOMETER_M, Integer.toString(odometerValue.value * 1000));
        Core.instance.things.patchCarThing(carThing.getId(), this);
    }

    /**
     * Methods for the update odometer view.
     */
    public interface IUpdateOdometerView {

        void showInputPad();

        void hideInputPad();

        void showError();

        void hideError();

        void showSaveProgress();

        void hideSaveProgress();

        void close();

        void showSuccess();

        /**
         * Sets the name of the car.
         *
         * @param nickname the name of the car
         */
        void setCarName(String nickname);

        /**
         * Displays the avatar for the car.
         *
         * @param avatar the avatar to display
         */
        void showCarAvatar(CarAvatar avatar);

        /**
         * Displays the current odometer value.
         *
         * @param odometer the formatted odometer value to display
         */
        void showOdometer(String odometer);

        /**
         * Displays a confirmation for an odometer update before the initial sync is done.
         *
         * @param insuranceProductName the name of the insurance product
         */
        void showConfirmCostFirstTime(String insuranceProductName);

        /**
         * Displays a confirmation for the odometer and informs about the cost.
         *
         * @param odometer the formatted odometer value to confirm
         * @param insuranceProductName the name of the insurance product
         * @param price the formatted price of the update
         */
        void showConfirmCost(String odometer, String insuranceProductName, String price);

        void hideConfirmation();

    }

}
