/*
 * Abstract base for call features that carries button, title and contact texts, colors, an
 * optional privacy agreement and an optional active flag. The static getXCallState combines these
 * with the base class's enabled flag into one of four states, and the instance method delegates to
 * it. Instances are built either by Jackson through the no-argument constructor or from a
 * CarThingFeatureDto. The DTO route fills only the base fields and leaves the ones declared here
 * at their defaults.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public abstract class CarThingFeatureXCall extends CarThingFeature {
    public enum XCallState {
        NOT_AVAILABLE,
        NOT_OPTED_IN,
        ACTIVE,
        INACTIVE
    }

    public CarThingFeatureXCall() {
    }

    /**
     * Left out of JSON because the state is derived, not stored.
     */
    @JsonIgnore
    public XCallState getXCallState() {
        return getXCallState(this);
    }

    /**
     * Checks run in a fixed order. A null feature gives NOT_AVAILABLE. A present agreement whose
     * accepted is not Boolean.TRUE (false or null) gives NOT_OPTED_IN. Next, a non-null active
     * picks ACTIVE or INACTIVE, and otherwise isEnabled decides. With no agreement, active null
     * and enabled true, the result is ACTIVE. A missing agreement skips the opt-in check entirely.
     */
    public static XCallState getXCallState(final CarThingFeatureXCall carThingFeatureXCall) {
        if (carThingFeatureXCall == null) {
            return XCallState.NOT_AVAILABLE;
        }
        final FeatureXCallOptIn privacyAgreement = carThingFeatureXCall.privacyAgreement;
        if (privacyAgreement != null && privacyAgreement.accepted != Boolean.TRUE) {
            return XCallState.NOT_OPTED_IN;
        }
        final Boolean active = carThingFeatureXCall.getActive();
        if (active != null) {
            return active ? XCallState.ACTIVE : XCallState.INACTIVE;
        }
        if (carThingFeatureXCall.isEnabled()) {
            return XCallState.ACTIVE;
        } else {
            return XCallState.INACTIVE;
        }
    }

    /**
     * Only the base fields are set here; active, privacyAgreement and the other texts stay null,
     * while the five strings at the end keep their empty-string defaults.
     */
    public CarThingFeatureXCall(final CarThingFeatureDto carThingFeatureDto) {
        super(carThingFeatureDto);
    }

    public Boolean getActive() {
        return this.active;
    }

    public String getBodyText() {
        return this.bodyText;
    }

    public String getBreakdownNumber() {
        return this.breakdownNumber;
    }

    public String getButtonColor() {
        return this.buttonColor;
    }

    public String getButtonIconUrl() {
        return this.buttonIconUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getButtonTextColor() {
        return this.buttonTextColor;
    }

    public String getEmergencyNumber() {
        return this.emergencyNumber;
    }

    public String getInfoText() {
        return this.infoText;
    }

    public FeatureXCallOptIn getPrivacyAgreement() {
        return this.privacyAgreement;
    }

    public String getServiceProvider() {
        return this.serviceProvider;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleBackgroundColor() {
        return this.titleBackgroundColor;
    }

    public String getTitleTextColor() {
        return this.titleTextColor;
    }

    public String getUrlTermsOfUse() {
        return this.urlTermsOfUse;
    }

    /**
     * True when the inherited id equals the "eCall_DEFAULT" marker.
     */
    public boolean isDefaultSponsoring() {
        return StringUtils.areEqual(this.id, "eCall_DEFAULT");
    }

    @JsonProperty
    public Boolean active;

    @JsonProperty
    public String bodyText;

    @JsonProperty
    public String buttonColor;

    @JsonProperty
    public String buttonIconUrl;

    @JsonProperty
    public String buttonText;

    @JsonProperty
    public String buttonTextColor;

    @JsonProperty
    public FeatureXCallOptIn privacyAgreement;

    @JsonProperty
    public String title;

    @JsonProperty
    public String titleBackgroundColor;

    @JsonProperty
    public String titleTextColor;

    /**
     * The empty-string defaults here and below keep these five values non-null unless the JSON
     * source explicitly sends null.
     */
    @JsonProperty
    public String breakdownNumber = "";

    @JsonProperty
    public String emergencyNumber = "";

    @JsonProperty
    public String infoText = "";

    @JsonProperty
    public String serviceProvider = "";

    @JsonProperty
    public String urlTermsOfUse = "";
}
