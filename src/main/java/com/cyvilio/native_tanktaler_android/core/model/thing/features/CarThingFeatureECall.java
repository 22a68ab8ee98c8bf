package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Implements the data models linked with the <strong>eCall</strong> feature.
 *
 * This class has two API used to access the data:
 *
 * <ul>
 * <li>Access by fields: {@link #signUpName}, {@link #disabledText}, {@link #enabledText}, {@link #timestamp},
 * {@link #setupIntroduction}, {@link #setupPrivacyPolicy}, {@link #setupDongleMount} extended by super fields</li>
 * <li>Access by getters(prefered): {@link #getDisabledText()}, {@link #getEnabledText()},
 * {@link #getSetupIntroduction()}, {@link #getSetupPrivacyPolicy()}, {@link #getSetupDongleMount()}, {@link #getFeatureType()} </li>
 * </ul>
 */
public class CarThingFeatureECall extends CarThingFeatureXCall {

    /**
     * Name of the ECall service the user has signed up for
     */
    @JsonProperty
    public String signUpName;

    /**
     * Disabled text for the ECall feature
     */
    @JsonProperty
    public String disabledText;

    /**
     * Enabled text for the ECall feature
     */
    @JsonProperty
    public String enabledText;

    /**
     * Timestamp of the ECall feature (optional)
     */
    @JsonProperty
    public String timestamp;

    /**
     * Introduction data model for the ECall setup
     */
    @JsonProperty
    public CarThingFeatureECallSetupData setupIntroduction;

    /**
     * Privacy policy data model for the ECall setup
     */
    @JsonProperty
    public CarThingFeatureECallSetupData setupPrivacyPolicy;

    /**
     * Dongle mount data model for the ECall setup
     */
    @JsonProperty
    public CarThingFeatureECallSetupData setupDongleMount;

    // ---------------------------------------------------------------------------

    /**
     * Non arg constructor
     */
    public CarThingFeatureECall() {

        super();
    }

    // ---------------------------------------------------------------------------

    /**
     * Transform it's DTO {@link CarThingFeatureECallDto} into this native {@link CarThingFeatureECall }
     * object
     *
     * @param thingFeatureECall the DTO object;
     */
    public CarThingFeatureECall(final CarThingFeatureECallDto thingFeatureECall) {

        // The base constructor runs first; the assignments below then overwrite shared XCall
        // fields with values from this DTO.
        super(thingFeatureECall);

        this.signUpName = thingFeatureECall.getSignUpName();
        this.disabledText = thingFeatureECall.getDisabledText();
        this.enabledText = thingFeatureECall.getEnabledText();
        this.timestamp = thingFeatureECall.getTimestamp();
        // Setup steps are wrapped only when present, so each step getter can return null.
        if (thingFeatureECall.getSetupIntroduction() != null) {
            this.setupIntroduction = new CarThingFeatureECallSetupData(thingFeatureECall.getSetupIntroduction());
        }
        if (thingFeatureECall.getSetupPrivacyPolicy() != null) {
            this.setupPrivacyPolicy = new CarThingFeatureECallSetupData(thingFeatureECall.getSetupPrivacyPolicy());
        }
        if (thingFeatureECall.getSetupDongleMount() != null) {
            this.setupDongleMount = new CarThingFeatureECallSetupData(thingFeatureECall.getSetupDongleMount());
        }

        // super class fields
        this.title = thingFeatureECall.getTitle();
        // Title and colors are copied unconditionally, so a null in the DTO clears them.
        this.titleTextColor = thingFeatureECall.getTitleTextColor();
        this.titleBackgroundColor = thingFeatureECall.getTitleBackgroundColor();

        // These fields change only for non-null DTO values; otherwise they keep whatever the base
        // constructor or field initializer left.
        if (thingFeatureECall.getInfoText() != null) {
            this.infoText = thingFeatureECall.getInfoText();
        }
        if (thingFeatureECall.getServiceProvider() != null) {
            this.serviceProvider = thingFeatureECall.getServiceProvider();
        }
        if (thingFeatureECall.getUrlTermsOfUse() != null) {
            this.urlTermsOfUse = thingFeatureECall.getUrlTermsOfUse();
        }
        if (thingFeatureECall.getBreakdownNumber() != null) {
            this.breakdownNumber = thingFeatureECall.getBreakdownNumber();
        }
        if (thingFeatureECall.getEmergencyNumber() != null) {
            this.emergencyNumber = thingFeatureECall.getEmergencyNumber();
        }

        // Button fields and body text are copied as is and may be null.
        this.buttonIconUrl = thingFeatureECall.getButtonIconUrl();
        this.buttonColor = thingFeatureECall.getButtonColor();
        this.buttonText = thingFeatureECall.getButtonText();
        this.buttonTextColor = thingFeatureECall.getButtonTextColor();

        this.bodyText = thingFeatureECall.getBodyText();

        if (thingFeatureECall.getPrivacyAgreement() != null) {
            // The privacy agreement is wrapped in a FeatureXCallOptIn only when present.
            this.privacyAgreement = new FeatureXCallOptIn(thingFeatureECall.getPrivacyAgreement());
        }

        // active
        this.active = thingFeatureECall.getActive();
    }

    // ---------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------

    /**
     * Gets the text to diplay when disabled
     */
    public String getDisabledText() {

        // May return null when the DTO had no disabled text.
        return disabledText;
    }

    /**
     * Gets the text to display when enabled
     */
    public String getEnabledText() {

        return enabledText;
    }

    /**
     * Gets the feature
     */
    @Override
    public CarThingFeatureType getFeatureType() {

        return CarThingFeatureType.eCall;
    }

    /**
     * Gets the dongle mount data model for the ECall setup
     */
    public CarThingFeatureECallSetupData getSetupDongleMount() {

        return setupDongleMount;
    }

    /**
     * Gets the introduction data model for the ECall setup
     */
    public CarThingFeatureECallSetupData getSetupIntroduction() {

        return setupIntroduction;
    }

    /**
     * Gets the privacy policy data model for the ECall setup
     */
    public CarThingFeatureECallSetupData getSetupPrivacyPolicy() {

        return setupPrivacyPolicy;
    }

} // end #ECall
