/*
 * Turns the payAsYouDrive feature entry of a CarThing into display strings, prices and a
 * PayAsYouDriveState, looking the entry up again on each call. A missing entry or field becomes an
 * empty string or 0.0, except in getUrlLogo, which returns null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public class CarThingAspectPayAsYouDrive
{
    /**
     * Derived by getState; isActiveState is true for the two states reached after the
     * data-transfer terms are accepted.
     */
    public enum PayAsYouDriveState
    {
        notSponsored,
        notActivated,
        activeWithKmCost,
        activeNoKmCost;

        public boolean isActiveState()
        {
            return this == activeWithKmCost || this == activeNoKmCost;
        }
    }

    private final CarThing carThing;

    public CarThingAspectPayAsYouDrive(final CarThing carThing)
    {
        super();
        this.carThing = carThing;
    }

    private CarThingFeaturePayAsYouDrive getData()
    {
        // Uses getFeature directly rather than payAsYouDriveFeature, so an absent feature yields
        // null and each caller picks its own fallback.
        return (CarThingFeaturePayAsYouDrive)this.carThing.featuresAspect()
                .getFeature(CarThingFeature.CarThingFeatureType.payAsYouDrive);
    }

    public String getActivationExplanationText()
    {
        final CarThingFeaturePayAsYouDrive data = getData();
        return data != null && data.termsOfUseText != null
                ? data.termsOfUseText
                : "";
    }

    public String getCardTitle()
    {
        final CarThingFeaturePayAsYouDrive data = this.getData();
        final String cardTitle = data == null
                ? "" // NON-NLS
                : data.title;
        // Maps both a missing feature and a null title to an empty string.
        return cardTitle != null ? cardTitle : ""; //NON-NLS
    }

    public String getInfoText()
    {
        final CarThingFeaturePayAsYouDrive data = getData();
        return data != null && data.infoText != null
                ? data.infoText
                : "";
    }

    public double getMaxPaidDistanceMPerCY()
    {
        final CarThingFeaturePayAsYouDrive data = this.getData();
        return data != null && data.maxPaidDistanceMPerCY != null
                ? data.maxPaidDistanceMPerCY
                : 0.0;
    }

    public double getPricePerKmEuro()
    {
        final CarThingFeaturePayAsYouDrive data = this.getData();
        return data != null && data.pricePerKmEuro != null
                ? data.pricePerKmEuro
                : 0.0;
    }

    public PayAsYouDriveState getState()
    {
        // Checks run in order: no feature, then no acceptance date, then price. Example: an
        // accepted feature with pricePerKmEuro 0.12 gives activeWithKmCost, while a null or 0.0
        // price gives activeNoKmCost.
        final CarThingFeaturePayAsYouDrive data = this.getData();
        if (data == null)
        {
            return PayAsYouDriveState.notSponsored;
        }

        // terms of data transfer not accepted yet
        if (StringUtils.isEmpty(data.dataTransferTermsOfUseAcceptedDate))
        {
            return PayAsYouDriveState.notActivated;
        }

        // active
        final double pricePerKm = data.pricePerKmEuro == null
                ? 0.0
                : data.pricePerKmEuro;
        return pricePerKm <= 0.0
                ? PayAsYouDriveState.activeNoKmCost
                : PayAsYouDriveState.activeWithKmCost;
    }

    public String getTermsOfUseUrl()
    {
        final CarThingFeaturePayAsYouDrive data = getData();
        return data != null && data.urlTermsOfUse != null
                ? data.urlTermsOfUse
                : "";
    }

    public String getUrlLogo()
    {
        final CarThingFeature data = this.getData();
        return data == null
                ? null
                : data.getUrlLogo();
    }

    public String getInsuranceProductName()
    {
        // getCardTitle already maps every missing value to "", so this returns the card title or
        // "".
        final String n = getCardTitle();
        return n == null
                ? ""
                : n;
    }
}
