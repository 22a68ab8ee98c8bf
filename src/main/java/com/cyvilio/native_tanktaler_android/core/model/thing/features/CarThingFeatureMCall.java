package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

/**
 * Implements the data model linked with the <strong>mCall</strong> feature.
 *
 * The class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: the super fields</li>
 * <li>Access by getters: {@link #getFeatureType()}, {@link #isWellDefined()} </li>
 * </ul>
 *
 * The getter API is preferable to the field API.
 */
public class CarThingFeatureMCall extends CarThingFeatureXCall {

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureMCall() {

        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transform it's DTO {@link CarThingFeatureMCallDto} into this native {@link CarThingFeatureMCall }
     * object
     *
     * @param thingFeatureMCall the DTO object;
     */
    public CarThingFeatureMCall(final CarThingFeatureMCallDto thingFeatureMCall) {

        // super fields
        super(thingFeatureMCall);

        // super class fields
        this.title = thingFeatureMCall.getTitle();
        // Title and colors are copied unconditionally, so a null in the DTO clears them;
        // CarThingFeatureECall uses the same mapping.
        this.titleTextColor = thingFeatureMCall.getTitleTextColor();
        this.titleBackgroundColor = thingFeatureMCall.getTitleBackgroundColor();

        // These change only for non-null DTO values; otherwise the value left by the base
        // constructor or field initializer stays.
        if (thingFeatureMCall.getInfoText() != null) {
            this.infoText = thingFeatureMCall.getInfoText();
        }
        if (thingFeatureMCall.getServiceProvider() != null) {
            this.serviceProvider = thingFeatureMCall.getServiceProvider();
        }
        if (thingFeatureMCall.getUrlTermsOfUse() != null) {
            this.urlTermsOfUse = thingFeatureMCall.getUrlTermsOfUse();
        }
        if (thingFeatureMCall.getBreakdownNumber() != null) {
            this.breakdownNumber = thingFeatureMCall.getBreakdownNumber();
        }
        if (thingFeatureMCall.getEmergencyNumber() != null) {
            this.emergencyNumber = thingFeatureMCall.getEmergencyNumber();
        }

        // Button fields and body text are copied as is and may be null.
        this.buttonIconUrl = thingFeatureMCall.getButtonIconUrl();
        this.buttonColor = thingFeatureMCall.getButtonColor();

        this.buttonText = thingFeatureMCall.getButtonText();
        this.buttonTextColor = thingFeatureMCall.getButtonTextColor();

        this.bodyText = thingFeatureMCall.getBodyText();

        if (thingFeatureMCall.getPrivacyAgreement() != null) {
            // Wrapped only when present; otherwise privacyAgreement keeps its earlier value.
            this.privacyAgreement = new FeatureXCallOptIn(thingFeatureMCall.getPrivacyAgreement());
        }

        // active
        this.active = thingFeatureMCall.getActive();
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Get feature type
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.mCall;
    }

    /**
     * Well defined when an emergency number is set
     */
    @Override
    public boolean isWellDefined() {

        // Only the emergency number counts; an MCall with just a breakdown number is not well
        // defined.
        return !StringUtils.isEmpty(emergencyNumber);
    }

}
